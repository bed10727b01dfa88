/*
 * The request is enqueued through the shared Retrofit API, so getSoruceTipRecordList returns
 * before the reply arrives. The entity or error message later reaches the presenter through its
 * success or error method, with no check of the response code.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.SourceTipRecordContract;
import com.velrezo.user.entity.SourceTipRecordListEntity;
import com.velrezo.user.presenter.SourceTipRecordListPresenter;

/**
 * Fetches the source tip record list for one user and forwards the result to the presenter.
 */
public class SourceTipRecordListModel implements SourceTipRecordContract.Model {

    private static final String TAG = SourceTipRecordListModel.class.getSimpleName();
    /**
     * Set once in the constructor and used by both callback branches.
     */
    private SourceTipRecordListPresenter presenter;

    public SourceTipRecordListModel(SourceTipRecordListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getSoruceTipRecordList(int userId) {
        // The user id is the only parameter sent; no paging or filtering is applied.
        RetrofitUtils.getInstance().getFlowerApi().getSoruceTipRecordList(userId)
                .enqueue(new MyCallback<SourceTipRecordListEntity>() {
                    @Override
                    public void onSuccessful(SourceTipRecordListEntity entity) {
                        presenter.getSoruceTipRecordListSuccess(entity);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        presenter.getSoruceTipRecordListError(errorMsg);
                    }
                });
    }
}
