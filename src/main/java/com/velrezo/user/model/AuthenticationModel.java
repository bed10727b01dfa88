/*
 * Sends a user's real name and ID card number to the server for verification. The reply goes to
 * the presenter given at construction, either as a success entity or as an error message.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.AuthenticationContract;
import com.velrezo.user.presenter.AuthenticationPresenter;

/**
 * Submits name and certificate number for verification and reports the server's answer to the
 * presenter asynchronously through its callbacks.
 */
public class AuthenticationModel implements AuthenticationContract.Model {

    private AuthenticationPresenter authenticationPresenter;

    public AuthenticationModel(AuthenticationPresenter authenticationPresenter) {
        this.authenticationPresenter = authenticationPresenter;
    }

    /**
     * The three arguments are passed through as given, with no format check on the ID card number.
     * The method returns once the request is queued.
     */
    @Override
    public void authentication(int userId, String realName, String idCard) {
        RetrofitUtils.getInstance().getFlowerApi()
                .authentication(userId, realName, idCard)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity BaseEntity) {
                        // On success the presenter receives the raw BaseEntity and has to read any
                        // result fields itself.
                        authenticationPresenter.authenticationSuccess(BaseEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failures arrive only as a message string, with no entity attached.
                        authenticationPresenter.authenticationFail(msg);
                    }
                });
    }
}
