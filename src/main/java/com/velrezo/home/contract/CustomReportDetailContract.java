/*
 * Loads one custom report detail by int id. The CustomReportDetailEntity passes through the
 * Presenter to the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.CustomReportDetailEntity;

public interface CustomReportDetailContract {
    interface View{
        void getCustomReportDetailSuccess(CustomReportDetailEntity entity);
        void getCustomReportDetailFail(String msg);
    }

    interface Model{
        void getCustomReportDetail(int id);
    }

    interface Presenter{
        void getCustomReportDetail(int id);
        void getCustomReportDetailSuccess(CustomReportDetailEntity entity);
        void getCustomReportDetailFail(String msg);
    }
}
