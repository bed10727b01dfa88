/*
 * Sends a logout request for a user id to LogoutModel, and passes the model's success message or
 * error text to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.LogoutContract;
import com.velrezo.user.model.LogoutModel;

public class LogoutPresenter implements LogoutContract.Presenter{

    private LogoutContract.View mView;
    private LogoutModel mLogoutModel;

    public LogoutPresenter(LogoutContract.View mView) {
        this.mView = mView;
        mLogoutModel = new LogoutModel(this);
    }

    @Override
    public void logout(int mUserId) {
        // Only the id is sent, and no stored login state is cleared here.
        mLogoutModel.logout(mUserId);
    }

    /**
     * 退出登陆
     * @param msg
     */
    @Override
    public void logoutSuccess(String msg) {
        mView.logoutSuccess(msg);
    }


    /**
     * 退出登陆失败
     * @param error
     */
    @Override
    public void logoutError(String error) {
        mView.logoutError(error);
    }
}
