/*
 * Requests one page of messages of a given type for a user. It passes the parsed
 * MessageListEntity, or the failure message, to MessageListPresenter.
 */
package com.velrezo.message.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.message.api.Employee;
import com.velrezo.message.contract.MessageListContract;
import com.velrezo.message.entity.MessageListEntity;
import com.velrezo.message.presenter.MessageListPresenter;

/**
 * Fetches one page of the user's messages of one type.
 */
public class MessageListModel implements MessageListContract.Model {

    private MessageListPresenter mPresenter;

    public MessageListModel(MessageListPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getMessageList(int userId, int type, int pageNum, int pageSize) {
        // The arguments go straight into the query string. This model keeps no paging state, so
        // the caller tracks pageNum itself.
        NetworkManager.getInstance().create(Employee.class)
                .getMessageList(userId, type, pageNum, pageSize)
                .enqueue(new MyCallback<MessageListEntity>() {
                    @Override
                    public void onSuccessful(MessageListEntity entity) {
                        mPresenter.getMessageListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        mPresenter.getMessageListFail(msg);
                    }
                });
    }
}
