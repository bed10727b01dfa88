/*
 * Declares roles to fetch an analysis of measured values and to save one. Each Model reply returns
 * through the Presenter to the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.entity.DataAnalysisiEntity;

import java.util.Map;

public interface DataAnalysisContract {
    interface View{
        void getDataAnalysisSuccess(DataAnalysisiEntity moreAnalysisEntity);
        void getDataAnalysisFail(String msg);
        void saveDataAnalysisSuccess(BaseEntity e);
        void saveDataAnalysisFail(String msg);
    }

    interface Model{
        void getDataAnalysis(String meterType,String timeType,String sugar,String highPressure,String lowPressure,String heart);
        void saveDataAnalysis(Map<String, String> formMap);
    }

    interface Presenter{
        /**
         * Takes a form map, but the Model's fetch needs six separate strings, so the Presenter
         * reads them out of the map. The save call passes the map on whole.
         */
        void getDataAnalysis(Map<String, String> formMap);
        void getDataAnalysisSuccess(DataAnalysisiEntity entity);
        void getDataAnalysisFail(String result);

        void saveDataAnalysis(Map<String, String> formMap);
        void saveDataAnalysisSuccess(BaseEntity entity);
        void saveDataAnalysisFail(String result);
    }
}
