/*
 * Requests the VIP interest data from the API and reports the VipInterestEntity or an error
 * message to the presenter given at construction.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.VipInterestContract;
import com.velrezo.home.entity.VipInterestEntity;
import com.velrezo.home.presenter.VipInterestPresenter;

public class VipInterestModel implements VipInterestContract.Model {

    VipInterestPresenter presenter;

    public VipInterestModel(VipInterestPresenter vipInterestPresenter) {
        presenter=vipInterestPresenter;
    }

    @Override
    public void getVipInterest() {
        // The call is enqueued, so getVipInterest returns before the reply, and the presenter has
        // to stay usable until one of the callbacks runs.
        RetrofitUtils.getInstance().getFlowerApi().getVipInterest().enqueue(new MyCallback<VipInterestEntity>() {
            @Override
            public void onSuccessful(VipInterestEntity vipInterestEntity) {
                presenter.getVipInterestSuccess(vipInterestEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getVipInterestFail(msg);
            }
        });
    }
}
