package com.velrezo.home.presenter;

import com.velrezo.home.contract.MyChartDataContract;
import com.velrezo.home.entity.ChartDataEntity;
import com.velrezo.home.model.MyChartModel;

/**
 * Passes chart queries straight through and keeps no state between requests.
 */
public class MyChartPresenter implements MyChartDataContract.Presenter {
    private MyChartDataContract.View view;

    private MyChartModel model;

    public MyChartPresenter(MyChartDataContract.View view) {
        this.view = view;
        model = new MyChartModel(this);
    }

    @Override
    public void getChartData(int timeType, String meterType, String beginTime) {
        // timeType stays an int while meterType and beginTime are strings, matching the model's
        // call.
        model.getChartData(timeType, meterType, beginTime);
    }

    @Override
    public void getChartDataSuccess(ChartDataEntity entity) {
        view.getChartDataSuccess(entity);
    }

    @Override
    public void getChartDataError(String msg) {
        view.getChartDataError(msg);
    }
}
