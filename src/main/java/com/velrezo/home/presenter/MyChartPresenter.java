/*
 * Asks the model for chart data for one meter type over a begin and end time. The entity or error
 * message then goes unchanged to the view, and nothing is stored between calls.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.MyChartDataContract;
import com.velrezo.home.entity.ChartDataEntity;
import com.velrezo.home.model.MyChartModel;

public class MyChartPresenter implements MyChartDataContract.Presenter {
    private MyChartDataContract.View view;

    private MyChartModel model;

    public MyChartPresenter(MyChartDataContract.View view) {
        this.view = view;
        model = new MyChartModel(this);
    }

    @Override
    public void getChartData(int meterType, String beginTime, String endTime) {
        // meterType stays an int while beginTime and endTime are strings, matching the model's
        // call.
        model.getChartData(meterType, beginTime, endTime);
    }

    @Override
    public void getChartDataSuccess(ChartDataEntity entity) {
        view.getChartDataSuccess(entity);
    }

    @Override
    public void getChartDataError(String msg) {
        // The message passes through without checks, so a null or empty one reaches the view as it
        // is.
        view.getChartDataError(msg);
    }
}
