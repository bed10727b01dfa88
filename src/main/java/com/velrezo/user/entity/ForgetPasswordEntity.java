/*
 * Adds to BaseEntity a single DataEntity holding one user's mobile, nickname, head photo,
 * hxUserName, numeric userId, and integer isAuth and isVip values.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

public class ForgetPasswordEntity extends BaseEntity {

    /**
     * Only a getter is declared for data, so through this class's methods it can be read but never
     * assigned.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Inner, non-static: creating one needs an enclosing ForgetPasswordEntity, as in entity.new
     * DataEntity(). Its fields and accessors match LoginEntity.DataEntity except for the isVip
     * accessor names.
     */
    public class DataEntity {

        private int isAuth;
        private String mobile;
        private String hxUserName;
        private String nickName;
        private int userId;
        private int isVip;
        private String headPhoto;

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setHxUserName(String hxUserName) {
            this.hxUserName = hxUserName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setHeadPhoto(String headPhoto) {
            this.headPhoto = headPhoto;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHxUserName() {
            return hxUserName;
        }

        public int getUserId() {
            return userId;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }
    }
}
