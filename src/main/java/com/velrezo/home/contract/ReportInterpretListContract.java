/*
 * Loads a paged list of interpreted reports by page and pageSize only, with no user id. Failure
 * goes through getReportInterpretListListFail on both the Presenter and the View.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.InterpretReportEntity;

public interface ReportInterpretListContract {
    interface View{
        void getReportInterpretListSuccess(InterpretReportEntity entity);
        void getReportInterpretListListFail(String msg);
    }

    interface Model{
        void getReportInterpretList(int page,int pageSize);
    }

    interface Presenter{
        void getReportInterpretList(int page,int pageSize);
        void getReportInterpretListSuccess(InterpretReportEntity entity);
        void getReportInterpretListListFail(String msg);
    }
}
