/*
 * Flat, serializable record of one user: id and profile values, a token, appOpenId and unionId
 * strings, integer isAuth and isVip values, and two boolean flags. Every field is a primitive or a
 * String, both serializable themselves, so the whole object can be written with Java serialization
 * without custom code. Values are only set and read through accessor pairs; nothing here checks or
 * derives them.
 */
package com.velrezo.user.entity;

import java.io.Serializable;

public class NewLoginEntity implements Serializable {

    private int userId;
    private String mobile;
    private String headPhoto;
    private String nickName;
    private int isAuth;
    private String hxUserName;
    private String token;
    private String appOpenId;
    private String unionId;
    private int isVip;
    private boolean isToRegister;
    private boolean isMedicalCase;

    public String getAppOpenId() {
        return appOpenId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    /**
     * Named isIsToRegister because the field itself starts with is; bean introspection therefore
     * sees the property as isToRegister.
     */
    public boolean isIsToRegister() {
        return isToRegister;
    }

    public void setIsToRegister(boolean isToRegister) {
        this.isToRegister = isToRegister;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isMedicalCase() {
        return isMedicalCase;
    }

    /**
     * The setter drops the is prefix while the getter is isMedicalCase, so both map to one bean
     * property named medicalCase.
     */
    public void setMedicalCase(boolean medicalCase) {
        isMedicalCase = medicalCase;
    }
}
