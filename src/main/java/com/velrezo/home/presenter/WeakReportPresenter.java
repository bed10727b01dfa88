/*
 * Forwards a report request for a meter type between begin and end time strings to a
 * WeakReportModel built with this presenter. The result or error message goes to the view
 * unchanged, and the time strings are passed on without parsing or checks.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.WeakReportContract;
import com.velrezo.home.entity.WeakReportEntity;
import com.velrezo.home.model.WeakReportModel;

public class WeakReportPresenter implements WeakReportContract.Presenter {
    private WeakReportContract.View view;
    private WeakReportModel model;

    public WeakReportPresenter(WeakReportContract.View view) {
        this.view = view;
        model = new WeakReportModel(this);
    }

    @Override
    public void getWeakReport(int meterType, String beginTime, String endTime) {
        model.getWeakReport(meterType,beginTime,endTime);
    }

    @Override
    public void getWeakReportSuccess(WeakReportEntity entity) {
        view.getWeakReportSuccess(entity);
    }

    @Override
    public void getWeakReportError(String errorMsg) {
        view.getWeakReportError(errorMsg);
    }
}
