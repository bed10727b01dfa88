/*
 * Serves the source tip screen with two flows that share one SourceTipListModel: fetching the tip
 * list, and setting an alert status for a user and doctor pair. Each request goes to the model,
 * which answers through the matching success or error callback here, and that callback passes the
 * entity or message unchanged to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.contract.SourceTipContract;
import com.velrezo.user.entity.SourceTipListEntity;
import com.velrezo.user.model.SourceTipListModel;

public class SourceTipListPresenter implements SourceTipContract.Presenter{

    private SourceTipContract.View mView;

    private SourceTipListModel model;

    public SourceTipListPresenter(SourceTipContract.View mView) {
        this.mView = mView;
        model = new SourceTipListModel(this);
    }

    @Override
    public void getSoruceTipList() {
        model.getSoruceTipList();
    }

    @Override
    public void getSoruceTipListSuccess(SourceTipListEntity entity) {
        mView.getSoruceTipListSuccess(entity);
    }

    @Override
    public void getSoruceTipListError(String error) {
        mView.getSoruceTipListError(error);
    }

    @Override
    public void setSourceStatus(int userId, int doctorId, int alertStatus) {
        // The three ints pass to the model in this order, unchecked.
        model.setSourceStatus(userId, doctorId, alertStatus);
    }

    @Override
    public void setSourceStatusSuccess(BaseEntity entity) {
        mView.setSourceStatusSuccess(entity);
    }

    @Override
    public void setSourceStatusFail(String error) {
        mView.setSourceStatusFail(error);
    }
}
