/*
 * Declares the callback that announces user state changes, each as one of four SettingType values;
 * UserInfoSPManager raises LOGIN or UN_LOGIN and AUTHENTICATION or UN_AUTHENTICATION.
 */
package com.velrezo.common.proxy.userclient;

public interface ISettingChangeListener {

    enum SettingType {
        /**
         * 待登录
         */
        UN_LOGIN,
        /**
         * 已登录
         */
        LOGIN,
        /**
         * 已认证
         */
        AUTHENTICATION,
        /**
         * 待认证
         */
        UN_AUTHENTICATION,
    }

    /**
     * 用户状态改变回调接口
     *
     * @param settingType 用户状态改变类型
     */
    void onSettingChange(SettingType settingType);
}
