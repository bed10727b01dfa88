package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorLabelCountList;

public interface DoctorLabelContract {

    interface View{
        void getDoctorLabelSucccess(DoctorLabelCountList doctorLabelList);
        void getDoctorLabelFail(String msg);
    }


    interface Model{
        void getDoctorLabelContract(int doctorId);
    }

    interface Presenter{
        /**
         * Label counts for one doctor. This single int is the doctorId the Presenter passes on
         * to the Model.
         */
        void getDoctorLabelContract(int doctorId);
        void getDoctorLabelSucccess(DoctorLabelCountList data);
        void getDoctorLabelFail(String msg);
    }
}
