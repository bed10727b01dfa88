/*
 * Forwards a paged review-list request to its model, which answers through this presenter's
 * success and failure methods, each handed straight to the view.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.ReportReviewListContract;
import com.velrezo.home.entity.CaseReportReviewEntity;
import com.velrezo.home.model.ReportReviewListModel;

/**
 * Holds no paging state. The caller supplies userId, page and pageSize, and the whole entity goes
 * back to the view.
 */
public class ReportReviewListPresenter implements ReportReviewListContract.Presenter {

    private ReportReviewListContract.View mView;
    private ReportReviewListModel reportReviewListModel;

    public ReportReviewListPresenter(ReportReviewListContract.View view){
        mView =view ;
        // The model gets this presenter so its results come back through the two callbacks below.
        reportReviewListModel = new ReportReviewListModel(this);
    }

    @Override
    public void getReportReviewList(int userId,int page,int pageSize) {
        // Page and pageSize reach the model unchecked, so their range rests with the caller.
        reportReviewListModel.getReportReviewList(userId,page,pageSize);

    }

    @Override
    public void getReportReviewListSuccess(CaseReportReviewEntity caseReportReviewEntity) {
        mView.getReportReviewListSuccess(caseReportReviewEntity);
    }

    @Override
    public void getReportReviewListListFail(String message) {
        mView.getReportReviewListListFail(message);
    }
}
