package com.velrezo.user.contract;

public interface UpdatePatientContract {
    interface View{
        void updatePatientSuccess();
        void updatePatientError(String errMsg);
    }

    interface Model{
        /**
         * Identified by patientId alone; success returns no payload, failure only a message.
         */
        void updatePatient(int patientId,String name,String idCard , int isdefault);
    }

    interface Presenter{
        void updatePatientSuccess();
        void updatePatientError(String errorMsg);
        void updatePatient(int patientId,String name,String idCard , int isdefault);

    }
}
