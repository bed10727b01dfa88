/*
 * Logs the current user into and out of the Hyphenate IM client through MessageModel, using the
 * Hyphenate user name kept in UserInfoSPManager. The model reports results back to this presenter.
 * Login and logout failures and logout success go on to the view. Login success is not passed to
 * the view; it only updates the push nickname.
 */
package com.velrezo.message.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.message.contract.MessageContract;
import com.velrezo.message.model.MessageModel;

public class MessagePresenter implements MessageContract.Presenter {

    private MessageContract.View mView;
    private MessageModel messageModel;

    public MessagePresenter(MessageContract.View mView) {
        this.mView = mView;
        this.messageModel = new MessageModel(this);
    }

    @Override
    public void loginHxIm() {
        try {
            // When the stored name is empty, the method returns without calling the model or the
            // view. An exception here is swallowed, so the view hears nothing in that case either.
            if (TextUtils.isEmpty(UserInfoSPManager.getInstance().getHxUserName()) ||TextUtils.isEmpty(UserInfoSPManager.getInstance().getHxUserName())){
                return;
            }
            messageModel.loginHxIm(UserInfoSPManager.getInstance().getHxUserName(), UserInfoSPManager.getInstance().getHxUserName());
        }catch (Exception e){
        }
    }

    @Override
    public void loginHxImSuccess() {
        /**update current user nickname**/
        try {
            // Sets the push display name to the stored nickname. A false result is only logged,
            // and exceptions are only printed.
            boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(UserInfoSPManager.getInstance().getNickName());
            if (!updatenick) {
                Log.e("MessagePresenter", "update current user nick fail");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void loginHxImFail(int code, String error) {
        mView.loginHxImFail(code,error);
    }

    @Override
    public void logoutHxIm() {
        // The outcome comes back through logoutHxImSuccess or logoutHxImFail.
        messageModel.logoutHxIm();
    }

    @Override
    public void logoutHxImSuccess() {
        mView.logoutHxImSuccess();
    }

    @Override
    public void logoutHxImFail(int code, String error) {
        mView.logoutHxImFail(code,error);
    }

}
