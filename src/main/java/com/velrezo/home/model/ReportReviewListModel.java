/*
 * Requests one page of case-report reviews for a user and relays the result to the presenter
 * asynchronously, with success and failure each mapped to its own presenter method.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.ReportReviewListContract;
import com.velrezo.home.entity.CaseReportReviewEntity;
import com.velrezo.home.presenter.ReportReviewListPresenter;

/**
 * Keeps the presenter for the model's lifetime, since each pending callback refers back to it.
 */
public class ReportReviewListModel implements ReportReviewListContract.Model{

    private ReportReviewListPresenter reportreviewPresenter;

    public ReportReviewListModel(ReportReviewListPresenter reportreviewPresenter){

        this.reportreviewPresenter = reportreviewPresenter;
    }
    @Override
    public void getReportReviewList(int userId, int page, int pageSize) {
        // userId, page and pageSize go to the API unchanged; the call returns at once and the
        // presenter hears back later through one of the two callbacks below.
        RetrofitUtils.getInstance().getFlowerApi().getReportReview(userId, page, pageSize).enqueue(new MyCallback<CaseReportReviewEntity>() {
            @Override
            public void onSuccessful(CaseReportReviewEntity caseReportReviewEntity) {
                reportreviewPresenter.getReportReviewListSuccess(caseReportReviewEntity);
            }

            @Override
            public void onError(String msg) {
                // Only the message string reaches the presenter here.
                reportreviewPresenter.getReportReviewListListFail(msg);
            }
        });
    }
}
