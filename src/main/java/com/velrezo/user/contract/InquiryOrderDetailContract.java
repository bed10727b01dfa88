/*
 * Declares roles for fetching an order's details by its order-number string. The same
 * OrderDetailEntity type passes from the presenter's success callback to the view's, and failures
 * pass a message.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.OrderDetailEntity;

public interface InquiryOrderDetailContract {
    interface View{
        void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity);
        void getOrderDetailFail(String msgMessage);
    }

    interface Model{
        void getOrderDetail(String orderNum);
    }

    interface Presenter{
        void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity);
        void getOrderDetailFail(String msgMessage);
        void getOrderDetail(String orderNum);

    }

}
