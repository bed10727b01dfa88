package com.velrezo.home.presenter;

import com.velrezo.home.contract.CustomReportDetailContract;
import com.velrezo.home.entity.CustomReportDetailEntity;
import com.velrezo.home.model.CustomReportDetailModel;

/**
 * Presenter for one custom report. It asks the model by report id and relays the entity or
 * error code unchanged to the view.
 */
public class CustomReportDetailPresenter implements CustomReportDetailContract.Presenter {
    private CustomReportDetailContract.View mView;
    private CustomReportDetailModel model;


    public CustomReportDetailPresenter(CustomReportDetailContract.View mView) {
        this.mView = mView;
        // The model keeps this presenter to deliver its callbacks.
        model = new CustomReportDetailModel(this);
    }

    @Override
    public void getCustomReportDetail(int reportId) {
        model.getCustomReportDetail(reportId);
    }

    @Override
    public void getCustomReportDetailSuccess(CustomReportDetailEntity customReportDetailEntity) {
        mView.getCustomReportDetailSuccess(customReportDetailEntity);
    }

    @Override
    public void getCustomReportDetailFail(String errMsg) {
        mView.getCustomReportDetailFail(errMsg);
    }
}
