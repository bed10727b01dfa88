package com.velrezo.home.contract;

import com.velrezo.home.entity.HealthReportEntity;

public interface ReportResultContract {
    interface View{
        void getReportResultSuccess(HealthReportEntity entity);
        void getReportResultFail(String msg);
    }

    interface Model{
        /**
         * The order number is a String, not an int. The HealthReportEntity reaches the View with
         * the same type.
         */
        void getReportResult(String orderNum);
    }

    interface Presenter{
        void getReportResult(String orderNum);
        void getReportResultSuccess(HealthReportEntity entity);
        void getReportResultFail(String msg);
    }
}
