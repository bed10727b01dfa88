/*
 * Declares view, model and presenter roles for cancelling an order identified by its order-number
 * string.
 */
package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface AppointmentOrderDetailContract {
    interface View{
        void cancelOrderSuccess(String message);
        void cancelOrderFail(String message);
    }

    interface Model{
        void cancelOrder(String orderNum);
    }

    interface Presenter{
        /**
         * Takes a BaseEntity, while View.cancelOrderSuccess takes a String, so the presenter must
         * derive the message from it.
         */
        void cancelOrderSuccess(BaseEntity baseEntity);
        void cancelOrderFail(String message);

        void cancelOrder(String orderNum);
        void callPhone(String phone);
    }

}
