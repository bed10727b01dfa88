/*
 * Loads one doctor's information by doctorId. The DoctorInfoEntity passes from the Model through
 * the Presenter to the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorInfoEntity;

public interface DoctorInforContract {
    interface View{
        void getDoctorInfoSuccess(DoctorInfoEntity entity);
        void getDoctorInfoFail(String msg);
    }

    interface Model{
        void getDoctorInfo(int doctorId);
    }

    interface Presenter{
        void getDoctorInfo(int doctorId);
        void getDoctorInfoSuccess(DoctorInfoEntity entity);
        void getDoctorInfoFail(String msg);
    }
}
