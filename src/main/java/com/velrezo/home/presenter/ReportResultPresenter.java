package com.velrezo.home.presenter;

import com.velrezo.home.contract.ReportResultContract;
import com.velrezo.home.entity.HealthReportEntity;
import com.velrezo.home.model.ReportResultModel;

/**
 * Fetches one report by its order number and passes the entity or the message to the view
 * unchanged.
 */
public class ReportResultPresenter implements ReportResultContract.Presenter {
    private ReportResultContract.View mView;
    private ReportResultModel model;

    public ReportResultPresenter(ReportResultContract.View view) {
        mView = view;
        model = new ReportResultModel(this);
    }

    @Override
    public void getReportResult(String orderNum) {
        model.getReportResult(orderNum);
    }

    @Override
    public void getReportResultSuccess(HealthReportEntity reportEntity) {
        mView.getReportResultSuccess(reportEntity);
    }

    @Override
    public void getReportResultFail(String message) {
        mView.getReportResultFail(message);
    }
}
