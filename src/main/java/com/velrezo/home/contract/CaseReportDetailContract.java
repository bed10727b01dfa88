package com.velrezo.home.contract;

import com.velrezo.home.entity.ReportReviewDetailEntity;

/**
 * Loads one case report review, keyed by its case number string. The ReportReviewDetailEntity
 * reaches the View with the same type.
 */
public interface CaseReportDetailContract {
    interface Model {
        void getCaseReportInfo(final String caseNum);
    }

    interface View {
        void getCaseReportInfoSuccess(ReportReviewDetailEntity caseReportInfo);

        void getCaseReportInfoFail(String message);
    }

    interface Presenter {
        void getCaseReportInfo(final String caseNum);

        void getCaseReportInfoSuccess(ReportReviewDetailEntity caseReportInfoBean);

        void getCaseReportInfoFail(String message);
    }
}
