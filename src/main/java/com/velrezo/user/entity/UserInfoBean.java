/*
 * The user's profile reply; data holds the nickname, mobile, head photo and the real-name
 * verification flag.
 */
package com.velrezo.user.entity;

import com.velrezo.common.entity.BaseEntity;

/**
 * The user's profile.
 */
public class UserInfoBean extends BaseEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Nickname, mobile, photo and whether the real name is verified (1).
     */
    public static class DataBean {
        private String nickName;
        private String mobile;
        private String headPhoto;
        /**
         * The only field with a setter, so the flag can be changed locally without reloading the
         * profile while the other fields stay as loaded.
         */
        private int isAuth;

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }
    }
}
