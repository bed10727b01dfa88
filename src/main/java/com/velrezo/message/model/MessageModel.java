/*
 * Drives the chat service session for MessagePresenter. Login goes straight to EMClient, while
 * logout goes through HxIMHelper so the stored user info is cleared too. Each result is reported
 * to the presenter's success or fail method, and progress updates are ignored in both.
 */
package com.velrezo.message.model;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.velrezo.message.contract.MessageContract;
import com.velrezo.message.helper.HxIMHelper;
import com.velrezo.message.presenter.MessagePresenter;

/**
 * Logs the user in to and out of the chat service.
 */
public class MessageModel implements MessageContract.Model {

    private MessagePresenter mPresenter;

    public MessageModel(MessagePresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loginHxIm(String id, String huanXinId) {
        EMClient.getInstance().login(id, huanXinId, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the presenter hears of success, so
                // screens opened from that callback already find them in memory.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                mPresenter.loginHxImSuccess();
            }

            @Override
            public void onError(int code, String error) {
                mPresenter.loginHxImFail(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Override
    public void logoutHxIm() {
        // true asks the client to also unbind the device token when logging out.
        HxIMHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                mPresenter.logoutHxImSuccess();
            }

            @Override
            public void onError(int code, String error) {
                mPresenter.logoutHxImFail(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
