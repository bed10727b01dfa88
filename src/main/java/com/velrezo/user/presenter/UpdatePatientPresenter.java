/*
 * Sends a patient's id, mobile number and address, together with a user id, to an
 * UpdatePatientModel and relays its outcome to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.UpdatePatientContract;
import com.velrezo.user.model.UpdatePatientModel;

public class UpdatePatientPresenter implements UpdatePatientContract.Presenter{

    private UpdatePatientContract.View mView;

    private UpdatePatientModel updatePatientModel;

    public UpdatePatientPresenter(UpdatePatientContract.View mView) {
        this.mView = mView;
        updatePatientModel = new UpdatePatientModel(this);
    }

    /**
     * The arguments reach the model in the same order, and nothing is checked here, so null or
     * empty strings pass through as given.
     */
    @Override
    public void updatePatient(int patientId, String patientMobile, String patientAddr, int userId) {
        updatePatientModel.updatePatient(patientId, patientMobile, patientAddr, userId);
    }

    @Override
    public void updatePatientSuccess() {
        // Success carries no data to the view. Only the error path passes a message.
        mView.updatePatientSuccess();
    }

    @Override
    public void updatePatientError(String error) {
        mView.updatePatientError(error);
    }
}
