/*
 * Backs the password reset flow with two queued requests: one asks the server to send a
 * verification code to a mobile number, and one submits the number, the new password and that
 * code. Each request reports to the same presenter through its own success and error pair. Nothing
 * here ties the two calls together; forget sends whatever smsCode it is given.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.ForgetPasswordContract;
import com.velrezo.user.entity.ForgetPasswordEntity;
import com.velrezo.user.presenter.ForgetPasswordPresenter;

public class ForgetPasswordModel implements ForgetPasswordContract.Model{

    private ForgetPasswordPresenter forgetPasswordPresenter;

    public ForgetPasswordModel(ForgetPasswordPresenter forgetPasswordPresenter) {
        this.forgetPasswordPresenter = forgetPasswordPresenter;
    }

    @Override
    public void getVerifyCode(String mobile) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getVerifyCode(mobile)
                .enqueue(new MyCallback() {
                    @Override
                    public void onSuccessful(Object result) {
                        forgetPasswordPresenter.getVerifyCodeSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        forgetPasswordPresenter.getVerifyCodeError(msg);
                    }
                });
    }

    @Override
    public void forget(String mobile, String password, String smsCode) {
        RetrofitUtils.getInstance().getFlowerApi()
                .forgetPassword(mobile, password, smsCode)
                .enqueue(new MyCallback<ForgetPasswordEntity>() {
                    @Override
                    public void onSuccessful(ForgetPasswordEntity forgetPasswordEntity) {
                        forgetPasswordPresenter.forgetSuccess(forgetPasswordEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        forgetPasswordPresenter.forgetError(msg);
                    }
                });
    }
}
