/*
 * Declares the registration flow, plus fetching a verify code, as three nested roles. Presenter
 * duplicates every View callback and Model request signature, so it can relay between them.
 */
package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface RegisterContract {

    interface View{
        /**
         * Registration success passes a generic BaseEntity rather than a dedicated type, and both
         * error callbacks carry only a message.
         */
        void registerSuccess(BaseEntity baseEntity);
        void registerError(String errMsg);
        void getVerifyCodeSuccess();
        void getVerifyCodeError(String errMsg);
    }

    interface Model{
        /**
         * Argument order is phone, password, verifyCode; all Strings, so a swap compiles.
         * getVerifyCode takes only the phone.
         */
        void register(String phone,String password,String verifyCode);
        void getVerifyCode(String phone);
    }



    interface Presenter{
        void registerSuccess(BaseEntity baseEntity);
        void registerError(String errMsg);
        void getVerifyCodeSuccess();
        void getVerifyCodeError(String errMsg);
        void register(String phone,String password,String verifyCode);
        void getVerifyCode(String phone);

    }

}
