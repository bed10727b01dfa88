/*
 * Relays a delete-patient request for a patient id and user id pair to DeletePatientModel, and
 * hands its success or error callback to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.DeletePatientContract;
import com.velrezo.user.model.DeletePatientModel;

public class DeletePatientPresenter implements DeletePatientContract.Presenter{

    private DeletePatientContract.View mView;

    private DeletePatientModel deletePatientModel;

    public DeletePatientPresenter(DeletePatientContract.View mView) {
        this.mView = mView;
        deletePatientModel = new DeletePatientModel(this);
    }

    @Override
    public void deletPatient(int mPatientId, int mUserId) {
            // The patient id and user id go to the model in the order they are received.
            deletePatientModel.deletPatient(mPatientId,mUserId);
    }

    @Override
    public void deletPatientSuccess() {
            mView.deletPatientSuccess();
    }

    @Override
    public void deletPatientError(String error) {
            mView.deletPatientError(error);
    }
}
