/*
 * Asks the server for the order detail of a chat group and passes the answer to ChatPresenter: the
 * entity on success, or the message on failure.
 */
package com.velrezo.message.model;

import com.hyphenate.easeui.entity.OrderDetailEntity;
import com.velrezo.common.api.MyCallback;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.message.api.Employee;
import com.velrezo.message.contract.ChatContract;
import com.velrezo.message.presenter.ChatPresenter;

/**
 * Fetches the order of a chat: the user's order whose chat group is hxGroupId.
 */
public class ChatModel implements ChatContract.Model {

    private ChatPresenter mPresenter;

    public ChatModel(ChatPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getOrderDetail(int userId, String hxGroupId) {
        // enqueue sends the request asynchronously and returns at once. The presenter is called
        // later from the callback, so it must still be usable when the reply arrives.
        NetworkManager.getInstance().create(Employee.class)
                .getOrderDetail(userId, hxGroupId)
                .enqueue(new MyCallback<OrderDetailEntity>() {
                    @Override
                    public void onSuccessful(OrderDetailEntity entity) {
                        mPresenter.getOrderDetailSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        mPresenter.getOrderDetailFail(msg);
                    }
                });
    }
}
