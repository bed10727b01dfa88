/*
 * Declares roles for changing a user's mobile number from oldMobile to newMobile with an SMS code
 * and an isSynchro flag. Presenter and model share the same five parameters, and success passes a
 * BaseEntity through to the view.
 */
package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface UpdateMobileContract {
    interface View{
        void updateMobileSuccess(BaseEntity baseEntity);
        void updateMobileFail(String errorMsg);
    }

    interface Model {
        void updateMobile(int userId, String oldMobile, String newMobile, int isSynchro, String smsCode);
    }

    interface Presenter {
        void updateMobileSuccess(BaseEntity baseEntity);
        void updateMobileFail(String errorMsg);
        void updateMobile(int userId, String oldMobile, String newMobile, int isSynchro, String smsCode);

    }
}
