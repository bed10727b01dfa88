package com.velrezo.home.contract;

import com.velrezo.home.entity.ChartDataEntity;

public interface MyChartDataContract {
    interface View{
        void getChartDataSuccess(ChartDataEntity chartDataEntity);
        void getChartDataError(String result);
    }

    interface Model{
        /**
         * The Presenter and Model take the same type, snippet and endTime. The ChartDataEntity
         * reaches the View with the same type.
         */
        void getChartData(int type,String snippet,String endTime);
    }

    interface Presenter{
        void getChartData(int type,String snippet,String endTime);
        void getChartDataSuccess(ChartDataEntity chartDataEntity);
        void getChartDataError(String result);
    }

}
