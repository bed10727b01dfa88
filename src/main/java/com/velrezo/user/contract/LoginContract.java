/*
 * Declares the login flow, with verify-code fetching beside it, as three nested roles. Presenter
 * copies each View callback and each Model request with the same signatures, so results can be
 * forwarded unchanged.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.LoginEntity;

public interface LoginContract {

    interface View{
        /**
         * A successful login returns a LoginEntity, while a successful code request returns
         * nothing.
         */
        void loginSuccess(LoginEntity loginEntity);
        void loginError(String errorMsg);
        void getVerifyCodeSuccess();
        void getVerifyCodeError(String errorMsg);
    }

    interface Model{
        /**
         * Parameter order is String, int, String, String; Presenter.login repeats it, so the int
         * must stay second.
         */
        void login(String mobile,int loginType,String password,String smsCode);
        void getVerifyCode(String mobile);
    }


    interface Presenter{
        void loginSuccess(LoginEntity loginEntity);
        void loginError(String errorMsg);
        void getVerifyCodeSuccess();
        void getVerifyCodeError(String errorMsg);
        void login(String mobile,int loginType,String password,String smsCode);
        void getVerifyCode(String mobile);

    }

}
