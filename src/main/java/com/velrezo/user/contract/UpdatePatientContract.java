package com.velrezo.user.contract;

public interface UpdatePatientContract {
    interface View{
        void updatePatientSuccess();
        void updatePatientError(String errMsg);
    }

    interface Model{
        /**
         * The patient is identified by patientId; success returns no payload, failure only a message.
         */
        void updatePatient(int patientId,String patientMobile,String patientAddr , int userId);
    }

    interface Presenter{
        void updatePatientSuccess();
        void updatePatientError(String errorMsg);
        void updatePatient(int patientId,String patientMobile,String patientAddr , int userId);

    }
}
