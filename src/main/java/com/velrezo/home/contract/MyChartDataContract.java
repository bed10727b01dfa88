package com.velrezo.home.contract;

import com.velrezo.home.entity.ChartDataEntity;

public interface MyChartDataContract {
    interface View{
        void getChartDataSuccess(ChartDataEntity chartDataEntity);
        void getChartDataError(String result);
    }

    interface Model{
        /**
         * The Presenter and Model take the same meterType, beginTime and endTime. The ChartDataEntity
         * reaches the View with the same type.
         */
        void getChartData(int meterType,String beginTime,String endTime);
    }

    interface Presenter{
        void getChartData(int meterType,String beginTime,String endTime);
        void getChartDataSuccess(ChartDataEntity chartDataEntity);
        void getChartDataError(String result);
    }

}
