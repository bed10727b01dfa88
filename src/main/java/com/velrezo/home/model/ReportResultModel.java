/*
 * Loads one health report by its order number: getReportResult queues an asynchronous request and
 * passes the outcome to the presenter received in the constructor, either the parsed entity or an
 * error message.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.ReportResultContract;
import com.velrezo.home.entity.HealthReportEntity;
import com.velrezo.home.presenter.ReportResultPresenter;

public class ReportResultModel implements ReportResultContract.Model {

    private ReportResultPresenter presenter;
    public ReportResultModel(ReportResultPresenter reportResultPresenter) {
        this.presenter=reportResultPresenter;
    }

    @Override
    public void getReportResult(String orderNum) {
        // orderNum is forwarded as given, with no null or empty check; the method returns before
        // any response arrives.
        RetrofitUtils.getInstance().getFlowerApi().getReportResult(orderNum).enqueue(new MyCallback<HealthReportEntity>() {
            @Override
            public void onSuccessful(HealthReportEntity healthReportEntity) {
                presenter.getReportResultSuccess(healthReportEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getReportResultFail(msg);
            }
        });
    }
}
