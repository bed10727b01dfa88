/*
 * Declares view, model and presenter roles for adding a family entry. Presenter.addFamily takes
 * the same eleven arguments as Model.addFamily, with coordinates as lat and lng strings. Presenter
 * and view both get a BaseEntity on success or a message on error.
 */
package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface AddFamilyContract {

    interface View{
        void addFamilySuccess(BaseEntity baseEntity);
        void addFamilyError(String errMsg);
    }

    interface Model{
        void addFamily(String patientName, String idCard, int sex, int age, String patientAddr,String lat,String lng,String patientMobile,String smsCode,int defaultType,int userId);
    }

    interface Presenter{
        void addFamilySuccess(BaseEntity baseEntity);
        void addFamilyError(String errMsg);
        void addFamily(String patientName, String idCard, int sex, int age, String patientAddr,String lat,String lng,String patientMobile,String smsCode,int defaultType,int userId);

    }

}
