package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.MyChartDataContract;
import com.velrezo.home.entity.ChartDataEntity;
import com.velrezo.home.presenter.MyChartPresenter;

/**
 * Fetches chart data for one meter type between a begin time and an end time.
 */
public class MyChartModel implements MyChartDataContract.Model {

    private MyChartPresenter presenter;

    public MyChartModel(MyChartPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void getChartData(int meterType,String beginTime,String endTime) {
        // meterType is an int, while beginTime and endTime are strings, passed in this order.
        RetrofitUtils.getInstance().getFlowerApi().getChartData(meterType,beginTime,endTime)
                .enqueue(new MyCallback<ChartDataEntity>() {
                    @Override
                    public void onSuccessful(ChartDataEntity entity) {
                        presenter.getChartDataSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.getChartDataError(msg);
                    }
                });
    }
}
