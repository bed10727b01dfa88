/*
 * Declares the password-reset flow as three nested roles. Presenter repeats each View callback and
 * each Model request with identical signatures, so it can take requests from one side and pass
 * results to the other.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.ForgetPasswordEntity;

public interface ForgetPasswordContract {

    interface View{
        /**
         * Only the reset success carries an entity; the verify-code success has no payload.
         */
        void forgetSuccess(ForgetPasswordEntity entity);
        void forgetError(String errorMsg);
        void getVerifyCodeSuccess();
        void getVerifyCodeError(String errorMsg);
    }

    interface Model{
        /**
         * Three String parameters; Presenter.forget repeats the same order, so callers must match
         * positions exactly.
         */
        void forget(String mobile,String password,String smsCode);
        void getVerifyCode(String mobile);
    }


    interface Presenter{
        void forgetSuccess(ForgetPasswordEntity entity);
        void forgetError(String errorMsg);
        void getVerifyCodeSuccess();
        void getVerifyCodeError(String errorMsg);
        void forget(String mobile,String password,String smsCode);
        void getVerifyCode(String mobile);

    }

}
