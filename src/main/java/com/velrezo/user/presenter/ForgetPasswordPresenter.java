/*
 * Drives a password reset in two steps. First, getVerifyCode asks ForgetPasswordModel to send an
 * SMS code to the mobile. Then forget sends the mobile, the new password and that code. Each step
 * has its own success and error callback from the model, and each is passed to the view as is.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.ForgetPasswordContract;
import com.velrezo.user.entity.ForgetPasswordEntity;
import com.velrezo.user.model.ForgetPasswordModel;

/**
 * 忘记密码
 */
public class ForgetPasswordPresenter implements ForgetPasswordContract.Presenter{

    private ForgetPasswordContract.View mView;


    private ForgetPasswordModel forgetPasswordModel;

    public ForgetPasswordPresenter(ForgetPasswordContract.View mView) {
        this.mView = mView;
        forgetPasswordModel = new ForgetPasswordModel(this);
    }

    /**
     * 获取验证码
     * @param mobile
     */
    @Override
    public void getVerifyCode(String mobile) {
        forgetPasswordModel.getVerifyCode(mobile);
    }

    @Override
    public void getVerifyCodeSuccess() {
        mView.getVerifyCodeSuccess();
    }

    @Override
    public void getVerifyCodeError(String error) {
        mView.getVerifyCodeError(error);
    }



    /**
     * 忘记密码
     * @param mobile
     * @param password
     * @param smsCode
     */
    @Override
    public void forget(String mobile, String password, String smsCode) {
        // The arguments go through in mobile, password, code order, and nothing is checked here.
        forgetPasswordModel.forget(mobile,password,smsCode);
    }

    @Override
    public void forgetSuccess(ForgetPasswordEntity forgetPasswordEntity) {
        mView.forgetSuccess(forgetPasswordEntity);
    }

    @Override
    public void forgetError(String error) {
        mView.forgetError(error);
    }


}
