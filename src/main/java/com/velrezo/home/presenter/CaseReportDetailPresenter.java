package com.velrezo.home.presenter;

import com.velrezo.home.contract.CaseReportDetailContract;
import com.velrezo.home.entity.ReportReviewDetailEntity;
import com.velrezo.home.model.CaseReportDetailModel;

/**
 * Presenter that requests one case report by case number and passes the model's entity or
 * error code straight to the view.
 */
public class CaseReportDetailPresenter implements CaseReportDetailContract.Presenter {
    private CaseReportDetailContract.View view;
    private CaseReportDetailModel model;

    public CaseReportDetailPresenter(CaseReportDetailContract.View view) {
        this.view = view;
        // The model keeps this presenter to deliver its callbacks.
        this.model = new CaseReportDetailModel(this);
    }


    @Override
    public void getCaseReportInfo(String caseNum) {
        model.getCaseReportInfo(caseNum);
    }

    @Override
    public void getCaseReportInfoSuccess(ReportReviewDetailEntity reportReviewDetailEntity) {
        view.getCaseReportInfoSuccess(reportReviewDetailEntity);
    }

    @Override
    public void getCaseReportInfoFail(String errMsg) {
        view.getCaseReportInfoFail(errMsg);
    }
}
