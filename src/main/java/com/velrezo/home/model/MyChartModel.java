package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.MyChartDataContract;
import com.velrezo.home.entity.ChartDataEntity;
import com.velrezo.home.presenter.MyChartPresenter;

/**
 * Fetches chart data for a date range and sort type for one uuid.
 */
public class MyChartModel implements MyChartDataContract.Model {

    private MyChartPresenter presenter;

    public MyChartModel(MyChartPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void getChartData(int dateRange,String sortType,String uuid) {
        // dateRange is an int, while sortType and uuid are strings, passed in this order.
        RetrofitUtils.getInstance().getFlowerApi().getChartData(dateRange,sortType,uuid)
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
