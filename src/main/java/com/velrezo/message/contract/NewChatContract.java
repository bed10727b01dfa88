/*
 * Order-detail lookup: the Model needs a user id and a group id that the Presenter's no-argument
 * call supplies itself; success yields an OrderDetailEntity, failure a message.
 */
package com.velrezo.message.contract;

import com.hyphenate.easeui.entity.OrderDetailEntity;

public interface NewChatContract {
    interface Model {
        //获取订单详情
        void getOrderDetail(int userId, String hxGroupId);
    }

    interface Presenter {
        //获取订单详情
        void getOrderDetail();

        void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity);

        void getOrderDetailFail(String msg);
    }

    interface View {
        //获取订单详情
        void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity);

        //获取订单详情
        void getOrderDetailFail(String msg);
    }
}
