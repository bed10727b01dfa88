package com.velrezo.message.presenter;

import com.velrezo.message.contract.LogoutContract;
import com.velrezo.message.model.LogoutModel;

/**
 * Passes logout to LogoutModel and relays its result, a message or an error string, to the view
 * unchanged.
 */
public class LogoutPresenter implements LogoutContract.Presenter {

    private LogoutModel mLogoutModel;
    private LogoutContract.View mView;

    public LogoutPresenter(LogoutContract.View mView) {
        this.mView = mView;
        this.mLogoutModel = new  LogoutModel(this);
    }

    @Override
    public void logout(int userId) {
        this.mLogoutModel.logout(userId);
    }

    @Override
    public void logoutSuccess(String msg) {
        this.mView.logoutSuccess(msg);
    }

    @Override
    public void logoutError(String error) {
        this.mView.logoutError(error);
    }
}
