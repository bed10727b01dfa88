/*
 * Adds to BaseEntity one DataEntity with a user's mobile, nickname, head photo, hxUserName, userId
 * and integer isAuth and isVip values, reachable from the outer object only through getData.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

public class LoginEntity extends BaseEntity {

    /**
     * Only a getter is declared, so data cannot be assigned through this class's methods.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }


    /**
     * Non-static inner class; an instance needs an enclosing LoginEntity, as in login.new
     * DataEntity().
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

        /**
         * Named setVip, not setIsVip, so bean introspection sees this property as vip while the
         * field is isVip; getVip below matches it.
         */
        public void setVip(int isVip) {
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

        public int getVip() {
            return isVip;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }
    }
}
