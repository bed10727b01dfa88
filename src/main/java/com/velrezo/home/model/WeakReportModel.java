/*
 * Requests a report for one meter type over a time range and passes the entity or the error
 * message to the presenter; the call is asynchronous, so results arrive only through the presenter
 * methods.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.WeakReportContract;
import com.velrezo.home.entity.WeakReportEntity;
import com.velrezo.home.presenter.WeakReportPresenter;

public class WeakReportModel implements WeakReportContract.Model {

    private WeakReportPresenter presenter;
    public WeakReportModel( WeakReportPresenter weakReportPresenter) {
        this.presenter=weakReportPresenter;
    }

    @Override
    public void getWeakReport(int meterType, String beginTime, String endTime) {
        // beginTime and endTime are strings sent as given; no format or ordering check is done
        // here.
        RetrofitUtils.getInstance().getFlowerApi().getWeakReport(meterType,beginTime,endTime).enqueue(new MyCallback<WeakReportEntity>() {
            @Override
            public void onSuccessful(WeakReportEntity weakReportEntity) {
                presenter.getWeakReportSuccess(weakReportEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getWeakReportError(msg);
            }
        });
    }
}
