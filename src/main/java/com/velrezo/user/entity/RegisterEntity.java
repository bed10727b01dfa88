/*
 * Models a result whose payload is a single user record. The record is reached through getData,
 * and its fields are set and read through the inner class's plain accessors.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

public class RegisterEntity extends BaseEntity {

    /**
     * Only a getter is declared for data. Nothing in this class assigns it.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * An inner rather than static class: each DataEntity holds a reference to an enclosing
     * RegisterEntity. Creating one therefore needs an outer instance, as in outer.new
     * DataEntity(). isAuth and isVip are stored as ints.
     */
    public class DataEntity {
        private int isAuth;
        private String nickName;
        private String mobile;
        private String hxUserName;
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
