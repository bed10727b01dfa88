/*
 * Handles login and its SMS code request through LoginModel, relaying each result to the view. On
 * a successful login, keepUserInfo first copies the user's profile fields into UserInfoSPManager
 * and marks the session as logged in. Only then is the view told, so code run by the view's
 * success handler can already read the stored user.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.user.contract.LoginContract;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.model.LoginModel;

/**
 * 登录 获取验证码
 */
public class LoginPresenter implements LoginContract.Presenter{

    private LoginContract.View mView;
    private LoginModel loginModel;

    public LoginPresenter(LoginContract.View mView) {
        this.mView = mView;
        loginModel = new LoginModel(this);
    }

    /**
     * 获取验证码
     * @param mobile
     */
    @Override
    public void getVerifyCode(String mobile) {
         loginModel.getVerifyCode(mobile);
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
     * 登录
     * @param mobile
     * @param loginType
     * @param password
     * @param smsCode
     */
    @Override
    public void login(String mobile, int loginType, String password, String smsCode) {
        // Both password and smsCode are forwarded together with loginType every time; none of them
        // is dropped here.
        loginModel.login(mobile,loginType,password,smsCode);
    }

    /**
     * 登录成功
     * @param loginEntity
     */
    @Override
    public void loginSuccess(LoginEntity loginEntity) {
        keepUserInfo(loginEntity);
        mView.loginSuccess(loginEntity);
    }

    @Override
    public void loginError(String error) {
        mView.loginError(error);
    }

    private void keepUserInfo(LoginEntity loginEntity) {
        // When the entity or its data is null, nothing is saved and isLogin is not set to true,
        // but the view is still told of success.
        if(null != loginEntity && null != loginEntity.getData()){
            LoginEntity.DataEntity dataEntity = loginEntity.getData();
            UserInfoSPManager.getInstance().setNickName(dataEntity.getNickName());
            UserInfoSPManager.getInstance().setMobile(dataEntity.getMobile());
            UserInfoSPManager.getInstance().setHxUserName(dataEntity.getHxUserName());
            UserInfoSPManager.getInstance().setUserId(dataEntity.getUserId());
            UserInfoSPManager.getInstance().setVip(dataEntity.getVip());
            UserInfoSPManager.getInstance().setHeadPhoto(dataEntity.getHeadPhoto());
            UserInfoSPManager.getInstance().setIsAuth(dataEntity.getIsAuth());
            // The logged-in flag is set last, after every profile field has been written.
            UserInfoSPManager.getInstance().setIsLogin(true);
        }
    }
}
