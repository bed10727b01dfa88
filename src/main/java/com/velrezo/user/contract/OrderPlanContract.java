/*
 * Declares roles for fetching an order plan by its order-number string. The same OrderPlanEntity
 * passes from the presenter's success callback to the view's, and failures carry a message.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.OrderPlanEntity;

public interface OrderPlanContract {
    interface View{
        void getOrderPlanSuccess( OrderPlanEntity orderPlanEntity);
        void getOrderPlanFail(String msMessage);
    }

    interface Model{
        void getOrderPlan(String orderNum);
    }

    interface Presenter{
        void getOrderPlanSuccess( OrderPlanEntity orderPlanEntity);
        void getOrderPlanFail(String msMessage);
        void getOrderPlan(String orderNum);

    }
}
