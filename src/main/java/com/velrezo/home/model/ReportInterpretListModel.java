/*
 * Pages through interpretation reports: the contract's list call starts an asynchronous request
 * for one page and later routes the outcome back to the presenter, so callers must wait for the
 * presenter callback rather than a return value.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.ReportInterpretListContract;
import com.velrezo.home.entity.InterpretReportEntity;
import com.velrezo.home.presenter.ReportInterpretListPresenter;

/**
 * Fetches the report-interpret list and hands either the entity or the error message to the
 * presenter given at construction.
 */
public class ReportInterpretListModel implements ReportInterpretListContract.Model {

    /**
     * Set once in the constructor; every callback from a pending request reports to this same
     * presenter.
     */
    private ReportInterpretListPresenter reportInterpretListPresenter;

    public ReportInterpretListModel(ReportInterpretListPresenter reportInterpretListPresenter) {
        this.reportInterpretListPresenter = reportInterpretListPresenter;
    }

    @Override
    public void getReportInterpretList(int page,int perPage) {
        // page and perPage are passed through without checks.
        RetrofitUtils.getInstance().getFlowerApi().getInterpretInfo(page,perPage).enqueue(new MyCallback<InterpretReportEntity>() {
            @Override
            public void onSuccessful(InterpretReportEntity interpretReportEntity) {
                reportInterpretListPresenter.getReportInterpretListSuccess(interpretReportEntity);
            }

            @Override
            public void onError(String msg) {
                reportInterpretListPresenter.getReportInterpretListListFail(msg);
            }
        });
    }
}
