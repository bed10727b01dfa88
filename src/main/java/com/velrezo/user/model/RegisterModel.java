/*
 * Runs two sign-up requests and reports each one back to the presenter given at construction. One
 * asks for a verification code for a mobile number, and the other submits the mobile, password and
 * code to register. Both calls are enqueued and return at once. The two requests are independent
 * here, and nothing in this class ties a register call to an earlier code request.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.RegisterContract;
import com.velrezo.user.presenter.RegisterPresenter;

public class RegisterModel implements RegisterContract.Model {
    private RegisterPresenter registerPresenter;

    public RegisterModel(RegisterPresenter registerPresenter) {
        this.registerPresenter = registerPresenter;
    }

    @Override
    public void getVerifyCode(String mobile) {
        // MyCallback is used raw here, so the response arrives as a plain Object and is discarded.
        // The presenter learns only that the request succeeded, with no data from the reply.
        RetrofitUtils.getInstance().getFlowerApi().getVerifyCode(mobile).enqueue(new MyCallback() {
            @Override
            public void onSuccessful(Object entity) {
                registerPresenter.getVerifyCodeSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                registerPresenter.getVerifyCodeError(errorMsg);
            }
        });
    }

    @Override
    public void register(String mobile, String password, String verifyCode) {
        RetrofitUtils.getInstance().getFlowerApi().register(mobile, password, verifyCode)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity entity) {
                        //注册成功
                        registerPresenter.registerSuccess(entity);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        registerPresenter.registerError(errorMsg);
                    }
                });
    }
}
