package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.OrderPlanContract;
import com.velrezo.user.entity.OrderPlanEntity;
import com.velrezo.user.presenter.OrderPlanPresenter;

/**
 * Fetches a follow-up plan by its order number and passes the parsed plan, or an error message,
 * to the presenter.
 */
public class OrderPlanModel implements OrderPlanContract.Model{

    private static final String TAG = OrderPlanModel.class.getSimpleName();

    private OrderPlanPresenter mOrderPlanPresenter;

    public OrderPlanModel(OrderPlanPresenter orderPlanPresenter) {
        this.mOrderPlanPresenter = orderPlanPresenter;
    }

    @Override
    public void getOrderPlan(String orderNum) {
        // The order number goes to the getFollowUpLog request. The method name here differs from
        // the API method it calls.
        RetrofitUtils.getInstance().getFlowerApi()
                .getFollowUpLog(orderNum)
                .enqueue(new MyCallback<OrderPlanEntity>() {
                    @Override
                    public void onSuccessful(OrderPlanEntity orderPlanEntity) {
                        mOrderPlanPresenter.getOrderPlanSuccess(orderPlanEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        mOrderPlanPresenter.getOrderPlanFail(msg);
                    }
                });
    }
}
