/*
 * Declares roles for checking a patient's mobile number against an SMS code, which is passed as an
 * int here. Success carries no payload.
 */
package com.velrezo.user.contract;

public interface CheckMobileContract {
    interface View{
        void CheckMobileSuccess();
        void CheckMobileError(String errorMsg);

    }

    interface Model {
        void CheckMobile(int patientId,String mobile,int smsCode);
    }

    interface Presenter {
        void CheckMobile(int patientId,String mobile,int smsCode);
        void CheckMobileSuccess();
        void CheckMobileError(String errorMsg);

    }
}
