package com.velrezo.home.contract;

import com.velrezo.home.entity.MeasureRecordEntity;

import java.util.Map;

public interface MeasureRecordContract {
    interface View{
        void getMeasureRecordListSuccess(MeasureRecordEntity entity);
        void getMeasureRecordListFail(String msg);
    }

    interface Model{
        void getMeasureRecordList(String meterType,String page,String perPage,String beginTime,String endTime);
    }

    interface Presenter{
        /**
         * Takes a form map, but the Model needs meterType, page, perPage, beginTime and endTime as separate
         * strings taken from it. The MeasureRecordEntity reaches the View unchanged.
         */
        void getMeasureRecordList(Map<String, String> formMap);
        void getMeasureRecordListSuccess(MeasureRecordEntity entity);
        void getMeasureRecordListFail(String msg);
    }
}
