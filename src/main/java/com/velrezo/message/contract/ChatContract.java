package com.velrezo.message.contract;

import com.hyphenate.easeui.entity.OrderDetailEntity;

/**
 * Contract for fetching order details. The Presenter and the View both get matching success and
 * failure callbacks.
 */
public interface ChatContract {
    /**
     * The Model takes userId and hxGroupId. Presenter.getOrderDetail takes neither, so the
     * Presenter supplies both.
     */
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

        void refresh();

        void reFreshSelectLast();

        void messageStatusCallbackError(int code,String error);

        //获取订单详情
        void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity);

        //获取订单详情
        void getOrderDetailFail(String msg);
    }
}
