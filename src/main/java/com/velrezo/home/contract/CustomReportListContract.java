package com.velrezo.home.contract;

import com.velrezo.home.entity.CustomReportEntity;

/**
 * Paged custom report list for one user. The Presenter's getCustomReportListFail maps to the
 * View's getCustomReportListListFail.
 */
public interface CustomReportListContract {
    interface View{
        void getCustomReportListSuccess(CustomReportEntity entity);
        void getCustomReportListListFail(String msg);
    }

    interface Model{
        void getCustomReportList(int userId,int page,int pageSize);
    }

    interface Presenter{
        void getCustomReportList(int userId,int page,int pageSize);
        void getCustomReportListSuccess(CustomReportEntity entity);
        void getCustomReportListFail(String msg);
    }
}
