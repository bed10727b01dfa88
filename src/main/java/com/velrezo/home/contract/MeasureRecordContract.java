package com.velrezo.home.contract;

import com.velrezo.home.entity.MeasureRecordEntity;

import java.util.Map;

public interface MeasureRecordContract {
    interface View{
        void getMeasureRecordListSuccess(MeasureRecordEntity entity);
        void getMeasureRecordListFail(String msg);
    }

    interface Model{
        void getMeasureRecordList(String page,String uid,String endtime,String cycle,String level);
    }

    interface Presenter{
        /**
         * Takes a form map, but the Model needs page, uid, endtime, cycle and level as separate
         * strings taken from it. The MeasureRecordEntity reaches the View unchanged.
         */
        void getMeasureRecordList(Map<String, String> formMap);
        void getMeasureRecordListSuccess(MeasureRecordEntity entity);
        void getMeasureRecordListFail(String msg);
    }
}
