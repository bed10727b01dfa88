/*
 * Declares login and logout for the messaging session: the Presenter's loginHxIm takes no
 * arguments but the Model's takes two strings, so the Presenter supplies both; each outcome comes
 * back as a code-and-error failure or an argument-free success.
 */
package com.velrezo.message.contract;

public interface MessageContract {

    interface Model {

        //登录
        void loginHxIm(String id, String huanXinId);

        //登出
        void logoutHxIm();

    }

    interface Presenter {

        //登录
        void loginHxIm();

        //登录失败
        void loginHxImFail(int code, String error);

        //登录成功
        void loginHxImSuccess();

        //登出
        void logoutHxIm();

        //登出失败
        void logoutHxImFail(int code, String error);

        //登出成功
        void logoutHxImSuccess();
    }

    interface View {
        //登录失败
        void loginHxImFail(int code, String error);

        //登录成功
        void loginHxImSuccess();

        //登出失败
        void logoutHxImFail(int code, String error);

        //登出成功
        void logoutHxImSuccess();
    }
}
