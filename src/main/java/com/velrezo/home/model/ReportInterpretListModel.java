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

    private ReportInterpretListPresenter reportreviewPresenter;

    public ReportInterpretListModel(ReportInterpretListPresenter reportreviewPresenter) {
        this.reportreviewPresenter = reportreviewPresenter;
    }

    @Override
    public void getReportInterpretList(int type,int page) {
        RetrofitUtils.getInstance().getFlowerApi().getInterpretInfo(type,page).enqueue(new MyCallback<InterpretReportEntity>() {
            @Override
            public void onSuccessful(InterpretReportEntity interpretReportEntity) {
                reportreviewPresenter.getReportInterpretListSuccess(interpretReportEntity);
            }

            @Override
            public void onError(String msg) {
                reportreviewPresenter.getReportInterpretListListFail(msg);
            }
        });
    }
}
