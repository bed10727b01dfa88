/*
 * Handles two operations. getDataAnalysis unpacks six keys from a map and sends them to the model
 * as separate strings. saveDataAnalysis passes its map through whole. Each result entity or error
 * message goes unchanged to the matching view method, with no state kept between calls.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.contract.DataAnalysisContract;
import com.velrezo.home.entity.DataAnalysisiEntity;
import com.velrezo.home.model.MyAnalysisModel;

import java.util.Map;

public class MyAnalysisPresenter implements DataAnalysisContract.Presenter {

    private MyAnalysisModel model;
    private DataAnalysisContract.View view;

    public MyAnalysisPresenter(DataAnalysisContract.View view) {
        this.view = view;
        model = new MyAnalysisModel(this);
    }

    @Override
    public void getDataAnalysis(Map<String, String> map) {
        // A missing key gives null, passed on unchecked and unparsed. Keys other than these six
        // are dropped.
        String meterType = map.get("meterType");
        String timeType = map.get("timeType");
        String sugar = map.get("sugar");
        String highPressure = map.get("highPressure");
        String lowPressure = map.get("lowPressure");
        String heart = map.get("heart");

        model.getDataAnalysis(meterType, timeType, sugar, highPressure, lowPressure, heart);
    }

    @Override
    public void getDataAnalysisSuccess(DataAnalysisiEntity entity) {
        view.getDataAnalysisSuccess(entity);
    }

    @Override
    public void getDataAnalysisFail(String error) {
        view.getDataAnalysisFail(error);
    }

    @Override
    public void saveDataAnalysis(Map<String, String> map) {
        // Unlike getDataAnalysis, the whole map goes to the model, so any keys the caller chose
        // arrive unchanged.
        model.saveDataAnalysis(map);
    }

    @Override
    public void saveDataAnalysisSuccess(BaseEntity entity) {
        view.saveDataAnalysisSuccess(entity);
    }

    @Override
    public void saveDataAnalysisFail(String error) {
        view.saveDataAnalysisFail(error);
    }
}
