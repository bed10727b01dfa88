/*
 * Declares roles for deleting a patient by patientId together with a userId. Success carries no
 * data, and failure carries only an error message.
 */
package com.velrezo.user.contract;

public interface DeletePatientContract {
    interface View{
        void deletPatientSuccess();
        void deletPatientError(String errMsg);
    }

    interface Model{
        void deletPatient(int patientId,int userId);
    }

    interface Presenter{
        void deletPatientSuccess();
        void deletPatientError(String errMsg);
        void deletPatient(int patientId,int userId);

    }

}
