package com.velrezo.home.presenter;

import com.velrezo.home.contract.CustomReportListContract;
import com.velrezo.home.entity.CustomReportEntity;
import com.velrezo.home.model.CustomReportListModel;

/**
 * Presenter for the custom report list. It keeps no paging state, so the caller supplies user id,
 * page and page size on every call.
 */
public class CustomReportListPresenter implements CustomReportListContract.Presenter {
    private CustomReportListContract.View mView;
    private CustomReportListModel model;

    public CustomReportListPresenter(CustomReportListContract.View mView) {
        this.mView = mView;
        model = new CustomReportListModel(this);
    }

    @Override
    public void getCustomReportList(int userId, int page, int pageSize) {
        model.getCustomReportList(userId, page, pageSize);
    }

    @Override
    public void getCustomReportListSuccess(CustomReportEntity customReportEntity) {
        mView.getCustomReportListSuccess(customReportEntity);
    }

    @Override
    public void getCustomReportListFail(String errMsg) {
        // Failures reach the view through getCustomReportListListFail.
        mView.getCustomReportListListFail(errMsg);
    }
}
