/*
 * Requests an app payment signature for an order and hands the result to the presenter given at
 * construction. The call is enqueued, so getAppPaySign returns before the reply arrives. The
 * outcome comes later through getAppPaySignSuccess with the PayEntity, or through
 * getAppPaySignFail with an error message.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.PayMentContract;
import com.velrezo.user.entity.PayEntity;
import com.velrezo.user.presenter.PayMentPresenter;

public class PayMentModel implements PayMentContract.Model {
    /**
     * Set once in the constructor and used by both callback branches.
     */
    private PayMentPresenter payMentPresenter;

    public PayMentModel(PayMentPresenter presenter) {
        this.payMentPresenter = presenter;
    }

    @Override
    public void getAppPaySign(String orderNum) {
        // The order number is sent unchanged, and the returned PayEntity goes to the presenter
        // as-is with no check here.
        RetrofitUtils.getInstance().getFlowerApi().getAppPaySign(orderNum).enqueue(new MyCallback<PayEntity>() {

            @Override
            public void onSuccessful(PayEntity entity) {
                payMentPresenter.getAppPaySignSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                payMentPresenter.getAppPaySignFail(errorMsg);
            }
        });
    }
}
