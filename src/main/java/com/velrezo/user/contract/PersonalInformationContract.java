/*
 * Declares roles for fetching a user's profile by userId. The same UserInfoBean passes from the
 * presenter's success callback to the view's, and failures pass only a message.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.UserInfoBean;

public interface PersonalInformationContract {
    interface View{
        void getUserInfoSuccess(UserInfoBean userInfoBean);
        void getUserInfoFail(String msgMessage);
    }

    interface Model{
        void getUserInfo(int userId);
    }

    interface Presenter{
        void getUserInfoSuccess(UserInfoBean userInfoBean);
        void getUserInfoFail(String msgMessage);
        void getUserInfo(int userId);

    }
}
