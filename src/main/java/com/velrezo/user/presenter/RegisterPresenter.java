/*
 * Drives the registration screen through two separate request flows: sending a verification code
 * to a mobile number, and registering with mobile, password and code. Each flow is started here,
 * run by RegisterModel, and reported back through its own success and error callbacks to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.contract.RegisterContract;
import com.velrezo.user.model.RegisterModel;

public class RegisterPresenter implements RegisterContract.Presenter{

    private RegisterContract.View mView;

    private RegisterModel registerModel;

    public RegisterPresenter(RegisterContract.View mView) {
        this.mView = mView;
        registerModel = new RegisterModel(this);
    }

    @Override
    public void getVerifyCode(String mobile) {
        registerModel.getVerifyCode(mobile);
    }

    @Override
    public void getVerifyCodeSuccess() {
        mView.getVerifyCodeSuccess();
    }

    @Override
    public void getVerifyCodeError(String error) {
        mView.getVerifyCodeError(error);
    }

    @Override
    public void register(String mobile, String password, String verifyCode) {
        // Arguments pass to the model as given, without checks.
        registerModel.register(mobile,password,verifyCode);
    }

    @Override
    public void registerSuccess(BaseEntity entity) {
        mView.registerSuccess(entity);
    }

    @Override
    public void registerError(String error) {
        mView.registerError(error);
    }
}
