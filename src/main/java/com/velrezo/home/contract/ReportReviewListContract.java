package com.velrezo.home.contract;

import com.velrezo.home.entity.CaseReportReviewEntity;

public interface ReportReviewListContract {
    interface View{
        void getReportReviewListSuccess(CaseReportReviewEntity entity);
        void getReportReviewListListFail(String msg);
    }

    interface Model{
        /**
         * Paged review list filtered by type. The failure method ends in ListListFail in both the
         * View and the Presenter.
         */
        void getReportReviewList(int page,int pageSize,int type);
    }

    interface Presenter{
        void getReportReviewList(int page,int pageSize,int type);
        void getReportReviewListSuccess(CaseReportReviewEntity entity);
        void getReportReviewListListFail(String msg);
    }
}
