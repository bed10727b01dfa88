package com.velrezo.home.presenter;

import com.velrezo.home.contract.WeakReportContract;
import com.velrezo.home.entity.WeakReportEntity;
import com.velrezo.home.model.WeakReportModel;

/**
 * Relays weak report requests to WeakReportModel and results to the view unchanged.
 */
public class WeakReportPresenter implements WeakReportContract.Presenter {
    private WeakReportContract.View view;
    private WeakReportModel model;

    public WeakReportPresenter(WeakReportContract.View view) {
        this.view = view;
        model = new WeakReportModel(this);
    }

    @Override
    public void getWeakReport(int userId, String recentStartTime, String recentEndTime) {
        // Start and end times pass through as strings, unparsed and unchecked here.
        model.getWeakReport(userId,recentStartTime,recentEndTime);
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
