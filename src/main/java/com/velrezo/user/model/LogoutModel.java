/*
 * Tells the server a user is logging out and relays the result to the presenter. The request is
 * queued, so logout returns before the reply arrives.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.LogoutContract;
import com.velrezo.user.presenter.LogoutPresenter;

public class LogoutModel implements LogoutContract.Model {

    private static final String TAG = LogoutModel.class.getSimpleName();

    private LogoutPresenter mLogoutPresenter;

    public LogoutModel(LogoutPresenter logoutPresenter) {
        this.mLogoutPresenter = logoutPresenter;
    }

    @Override
    public void logout(int userId) {
        RetrofitUtils.getInstance().getFlowerApi()
                .logout(userId)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity baseEntity) {
                        // On success the presenter receives only the message text from the base
                        // response, not the whole entity; on failure it receives the error string
                        // from the callback.
                        mLogoutPresenter.logoutSuccess(baseEntity.getMsg());
                    }

                    @Override
                    public void onError(String msg) {
                        mLogoutPresenter.logoutError(msg);
                    }
                });
    }
}
