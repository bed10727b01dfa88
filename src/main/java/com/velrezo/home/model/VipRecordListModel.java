/*
 * Fetches one page of a user's VIP records through an asynchronous API call and forwards either
 * the entity or the error message to the presenter stored at construction.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.VipRecordListContract;
import com.velrezo.home.entity.VipRecordListEntity;
import com.velrezo.home.presenter.VipRecordListPresenter;

public class VipRecordListModel implements VipRecordListContract.Model {

    /**
     * Package-private field, assigned in the constructor and read by both callbacks.
     */
    VipRecordListPresenter presenter;
    public VipRecordListModel(VipRecordListPresenter recordListPresenter) {
        presenter=recordListPresenter;
    }

    @Override
    public void getVipRecordList(int userId, int page, int perPage) {
        // Arguments go to the API unchanged; the method returns before the response.
        RetrofitUtils.getInstance().getFlowerApi().getVipRecordList(userId,page,perPage).enqueue(new MyCallback<VipRecordListEntity>() {
            @Override
            public void onSuccessful(VipRecordListEntity vipRecordListEntity) {
                presenter.getVipRecordListSuccess(vipRecordListEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getVipRecordListFail(msg);
            }
        });
    }
}
