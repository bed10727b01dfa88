package com.velrezo.home.contract;

import com.velrezo.home.entity.CustomReportEntity;

/**
 * Paged custom report list filtered by type. The Presenter's getCustomReportListFail maps to the
 * View's getCustomReportListListFail.
 */
public interface CustomReportListContract {
    interface View{
        void getCustomReportListSuccess(CustomReportEntity entity);
        void getCustomReportListListFail(String msg);
    }

    interface Model{
        void getCustomReportList(int page,int pageSize,int type);
    }

    interface Presenter{
        void getCustomReportList(int page,int pageSize,int type);
        void getCustomReportListSuccess(CustomReportEntity entity);
        void getCustomReportListFail(String msg);
    }
}
