/*
 * Declares roles for fetching a report filtered by meter type and by begin and end times passed as
 * strings. Presenter mirrors Model's request and View's callbacks, whose failure method ends in
 * Error rather than Fail.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.WeakReportEntity;

public interface WeakReportContract {
    interface Model{
        void getWeakReport(int meterType, String beginTime, String endTime);
    }
    interface View{
        void getWeakReportSuccess(WeakReportEntity weakReportEntity);
        void getWeakReportError(String error);
    }
    interface Presenter{
        void getWeakReport(int meterType, String beginTime, String endTime);

        void getWeakReportSuccess(WeakReportEntity weakReportEntity);
        void getWeakReportError(String error);
    }
}
