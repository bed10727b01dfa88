/*
 * Sends a delete request for a patient and user pair and reports the outcome to the presenter
 * given at construction. The request is queued, so deletPatient returns at once and the presenter
 * hears later through its success or error method.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.DeletePatientContract;
import com.velrezo.user.presenter.DeletePatientPresenter;

public class DeletePatientModel implements DeletePatientContract.Model{

    private static final String TAG = DeletePatientModel.class.getSimpleName();

    private DeletePatientPresenter deletePatientPresenter;

    public DeletePatientModel(DeletePatientPresenter deletePatientPresenter) {
        this.deletePatientPresenter = deletePatientPresenter;
    }

    @Override
    public void deletPatient(int patientId, int userId) {
        RetrofitUtils.getInstance().getFlowerApi()
                .deletePatient(patientId, userId)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity BaseEntity) {
                        // The response body is not read; only the fact that the call succeeded
                        // reaches the presenter.
                        deletePatientPresenter.deletPatientSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        deletePatientPresenter.deletPatientError(msg);
                    }
                });
    }
}
