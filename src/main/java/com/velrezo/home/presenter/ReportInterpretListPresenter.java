/*
 * Requests a page of report interpretations. The caller supplies page and pageSize, and the
 * presenter keeps no paging state, so moving between pages is up to the view. The whole result
 * entity or the failure message is passed unchanged to the view.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.ReportInterpretListContract;
import com.velrezo.home.entity.InterpretReportEntity;
import com.velrezo.home.model.ReportInterpretListModel;

public class ReportInterpretListPresenter implements ReportInterpretListContract.Presenter {

    private ReportInterpretListContract.View mView;
    private ReportInterpretListModel model;

    public ReportInterpretListPresenter(ReportInterpretListContract.View view){
        mView = view ;
        model = new ReportInterpretListModel(this);
    }


    @Override
    public void getReportInterpretList(int page, int pageSize) {
        model.getReportInterpretList(page,pageSize);
    }

    @Override
    public void getReportInterpretListSuccess(InterpretReportEntity entity) {
        mView.getReportInterpretListSuccess(entity);
    }

    @Override
    public void getReportInterpretListListFail(String msg) {
        mView.getReportInterpretListListFail(msg);
    }
}
