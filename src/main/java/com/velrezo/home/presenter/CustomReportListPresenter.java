package com.velrezo.home.presenter;

import com.velrezo.home.contract.CustomReportListContract;
import com.velrezo.home.entity.CustomReportEntity;
import com.velrezo.home.model.CustomReportListModel;

/**
 * Presenter for the custom report list. It keeps no paging state, so the caller supplies index,
 * page size and status on every call.
 */
public class CustomReportListPresenter implements CustomReportListContract.Presenter {
    private CustomReportListContract.View mView;
    private CustomReportListModel model;

    public CustomReportListPresenter(CustomReportListContract.View mView) {
        this.mView = mView;
        model = new CustomReportListModel(this);
    }

    @Override
    public void getCustomReportList(int index, int pagesize, int reportStatus) {
        model.getCustomReportList(index, pagesize, reportStatus);
    }

    @Override
    public void getCustomReportListSuccess(CustomReportEntity customReportEntity) {
        mView.getCustomReportListSuccess(customReportEntity);
    }

    @Override
    public void getCustomReportListFail(String errCode) {
        // Failures reach the view through getCustomReportListListFail.
        mView.getCustomReportListListFail(errCode);
    }
}
