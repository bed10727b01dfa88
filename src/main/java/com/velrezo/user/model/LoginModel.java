/*
 * Runs two login requests through the shared Retrofit client: one asks for an SMS code and the
 * other submits the credentials. Both send their results to the presenter stored at construction.
 * Each method queues its own request, so a code request followed by login makes two separate
 * network calls.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.LoginContract;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.presenter.LoginPresenter;

/**
 * Handles login: requesting a verification code and submitting credentials. Results reach the
 * presenter asynchronously.
 */
public class LoginModel implements LoginContract.Model {

    private static final String TAG = LoginModel.class.getSimpleName();

    private LoginPresenter loginPresenter;

    public LoginModel(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    /**
     * Only the mobile number is sent. On success the presenter learns that the code was requested,
     * but not the code itself.
     */
    @Override
    public void getVerifyCode(String mobile) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getVerifyCode(mobile)
                .enqueue(new MyCallback() {
                    // A raw MyCallback is used, so the result arrives as an Object and is ignored.
                    @Override
                    public void onSuccessful(Object result) {
                        loginPresenter.getVerifyCodeSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        loginPresenter.getVerifyCodeError(msg);
                    }
                });
    }

    /**
     * Mobile, loginType, password and smsCode are all sent in every call. Which of them the server
     * uses is not decided here.
     */
    @Override
    public void login(String mobile, int loginType, String password, String smsCode) {
        RetrofitUtils.getInstance().getFlowerApi()
                .login(mobile, loginType, password, smsCode)
                .enqueue(new MyCallback<LoginEntity>() {
                    @Override
                    public void onSuccessful(LoginEntity loginEntity) {
                        // The full LoginEntity is handed to the presenter.
                        loginPresenter.loginSuccess(loginEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // Login failures reach the presenter only as a message string.
                        loginPresenter.loginError(msg);
                    }
                });
    }
}
