/*
 * Calls the server's logout endpoint for a user id and reports the outcome to LogoutPresenter
 * asynchronously through MyCallback.
 */
package com.velrezo.message.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.message.api.Employee;
import com.velrezo.message.contract.LogoutContract;
import com.velrezo.message.presenter.LogoutPresenter;

/**
 * Sends the logout request for a user and reports the server's message to the presenter.
 */
public class LogoutModel implements LogoutContract.Model {

    private LogoutPresenter mLogoutPresenter;

    public LogoutModel(LogoutPresenter logoutPresenter) {
        this.mLogoutPresenter = logoutPresenter;
    }

    @Override
    public void logout(int userId) {
        NetworkManager.getInstance().create(Employee.class)
                .logout(userId)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity baseEntity) {
                        // Only the server's message text is passed on; the rest of the BaseEntity
                        // is dropped.
                        mLogoutPresenter.logoutSuccess(baseEntity.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        mLogoutPresenter.logoutError(msg);
                    }
                });
    }
}
