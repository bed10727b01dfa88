/*
 * Passes a mobile-number check with an SMS code to CheckMobileModel and relays its success or
 * error back to the view. The model receives this presenter so it can report results.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.CheckMobileContract;
import com.velrezo.user.model.CheckMobileModel;

public class CheckMobilePresenter implements CheckMobileContract.Presenter{


    private CheckMobileContract.View mView;
    private CheckMobileModel checkMobileModel;

    public CheckMobilePresenter(CheckMobileContract.View mView) {
        this.mView = mView;
        checkMobileModel = new CheckMobileModel(this);
    }

    @Override
    public void CheckMobile(int patientId, String mobile, int smsCode) {
        // Arguments are passed through as given; no checks on the mobile or SMS code happen here.
        checkMobileModel.CheckMobile(patientId,mobile,smsCode);
    }

    @Override
    public void CheckMobileSuccess() {
        // Success carries no data, so the view only learns that the check passed.
        mView.CheckMobileSuccess();
    }

    @Override
    public void CheckMobileError(String error) {
        mView.CheckMobileError(error);
    }
}
