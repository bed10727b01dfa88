/*
 * Asks the API for one case report by its case number. It enqueues the call and hands the detail
 * entity or the error message to the presenter given to the constructor.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.CaseReportDetailContract;
import com.velrezo.home.entity.ReportReviewDetailEntity;
import com.velrezo.home.presenter.CaseReportDetailPresenter;

public class CaseReportDetailModel implements CaseReportDetailContract.Model {
    /**
     * Has no private modifier, so other classes in this package can read or replace the presenter
     * after construction.
     */
    CaseReportDetailPresenter caseReportDetailPresenter;

    public CaseReportDetailModel(CaseReportDetailPresenter caseReportDetailPresenter) {
        this.caseReportDetailPresenter = caseReportDetailPresenter;
    }

    /**
     * caseNum is a String and is passed as given. The result arrives later through
     * getCaseReportInfoSuccess or getCaseReportInfoFail.
     */
    @Override
    public void getCaseReportInfo(String caseNum) {
        RetrofitUtils.getInstance().getFlowerApi().getCaseInfo(caseNum)
                .enqueue(new MyCallback<ReportReviewDetailEntity>() {
                    @Override
                    public void onSuccessful(ReportReviewDetailEntity reportReviewDetailEntity) {
                        caseReportDetailPresenter.getCaseReportInfoSuccess(reportReviewDetailEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // An error message is passed on unchanged, and no retry is made.
                        caseReportDetailPresenter.getCaseReportInfoFail(msg);
                    }
                });

    }
}
