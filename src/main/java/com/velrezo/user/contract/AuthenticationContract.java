/*
 * Declares roles for verifying a user by userId, name and idCard. The presenter's success callback
 * receives a BaseEntity, whereas the view's receives only a message string.
 */
package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface AuthenticationContract {
    interface View{
        void authenticationSuccess(String msg);
        void authenticationFail(String msg);
    }

    interface Model{
        void authentication(int userId,String name,String idCard);
    }


    interface Presenter{
        void authenticationSuccess(BaseEntity baseEntity);
        void authenticationFail(String msg);

        void authentication(int userId,String name,String idCard);
    }

}
