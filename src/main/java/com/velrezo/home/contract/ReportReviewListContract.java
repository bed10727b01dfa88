package com.velrezo.home.contract;

import com.velrezo.home.entity.CaseReportReviewEntity;

public interface ReportReviewListContract {
    interface View{
        void getReportReviewListSuccess(CaseReportReviewEntity entity);
        void getReportReviewListListFail(String msg);
    }

    interface Model{
        /**
         * Paged review list for one user. The failure method ends in ListListFail in both the
         * View and the Presenter.
         */
        void getReportReviewList(int userId,int page,int pageSize);
    }

    interface Presenter{
        void getReportReviewList(int userId,int page,int pageSize);
        void getReportReviewListSuccess(CaseReportReviewEntity entity);
        void getReportReviewListListFail(String msg);
    }
}
