/*
 * Relays order plan lookups from the view to an OrderPlanModel and hands each result back, with
 * the model reporting through this presenter's success and failure callbacks.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.OrderPlanContract;
import com.velrezo.user.entity.OrderPlanEntity;
import com.velrezo.user.model.OrderPlanModel;

public class OrderPlanPresenter implements OrderPlanContract.Presenter{

    private OrderPlanContract.View mView;
    private OrderPlanModel mOrderPlanModel;

    public OrderPlanPresenter(OrderPlanContract.View view) {
        mView = view;
        // Passing this presenter lets the model call getOrderPlanSuccess or getOrderPlanFail when
        // the lookup ends.
        mOrderPlanModel = new OrderPlanModel(this);
    }

    @Override
    public void getOrderPlan(String orderNum) {
        mOrderPlanModel.getOrderPlan(orderNum);
    }

    @Override
    public void getOrderPlanSuccess(OrderPlanEntity data) {
        mView.getOrderPlanSuccess(data);
    }

    @Override
    public void getOrderPlanFail(String msg) {
        mView.getOrderPlanFail(msg);
    }
}
