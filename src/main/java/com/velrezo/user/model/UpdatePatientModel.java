/*
 * The update is enqueued through the shared Retrofit API, so updatePatient returns before the
 * reply arrives. The presenter hears of the outcome only through its success or error method.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.UpdatePatientContract;
import com.velrezo.user.presenter.UpdatePatientPresenter;

/**
 * Updates a patient's mobile and address for the given patient and user ids and reports the outcome
 * to the presenter.
 */
public class UpdatePatientModel implements UpdatePatientContract.Model {

    private static final String TAG = UpdatePatientModel.class.getSimpleName();
    /**
     * Set once in the constructor.
     */
    private UpdatePatientPresenter updatePatientPresenter;

    public UpdatePatientModel(UpdatePatientPresenter presenter) {
        this.updatePatientPresenter = presenter;
    }

    @Override
    public void updatePatient(int patientId, String patientMobile, String patientAddr, int userId) {
        RetrofitUtils.getInstance().getFlowerApi().updatePatient(patientId, patientMobile, patientAddr, userId)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity entity) {
                        // The BaseEntity is dropped and its code is not checked, so any reply that
                        // reaches onSuccessful counts as success, and the presenter gets no
                        // message from the server.
                        updatePatientPresenter.updatePatientSuccess();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        updatePatientPresenter.updatePatientError(errorMsg);
                    }
                });
    }
}
