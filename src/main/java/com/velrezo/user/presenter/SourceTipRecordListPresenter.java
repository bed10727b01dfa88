/*
 * Fetches a user's source tip record list. The request goes to a SourceTipRecordListModel built
 * with this presenter as its callback, and the success entity or error message it reports is
 * handed to the view unchanged.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.SourceTipRecordContract;
import com.velrezo.user.entity.SourceTipRecordListEntity;
import com.velrezo.user.model.SourceTipRecordListModel;

public class SourceTipRecordListPresenter implements SourceTipRecordContract.Presenter{

    private SourceTipRecordContract.View mView;

    private SourceTipRecordListModel model;

    public SourceTipRecordListPresenter(SourceTipRecordContract.View mView) {
        this.mView = mView;
        model = new SourceTipRecordListModel(this);
    }

    @Override
    public void getSoruceTipRecordList(int userId) {
        // The user id is forwarded as given, with no range check.
        model.getSoruceTipRecordList(userId);
    }

    @Override
    public void getSoruceTipRecordListSuccess(SourceTipRecordListEntity entity) {
        mView.getSoruceTipRecordListSuccess(entity);
    }

    @Override
    public void getSoruceTipRecordListError(String error) {
        mView.getSoruceTipRecordListError(error);
    }
}
