/*
 * Sends a patient id, a mobile number and a numeric SMS code to the server's mobile check. It then
 * calls one of two presenter methods. On success the reply body is dropped, so the presenter
 * learns only that the check passed.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.CheckMobileContract;
import com.velrezo.user.presenter.CheckMobilePresenter;

/**
 * Asks the server to check a mobile number and reports pass or failure to the presenter. No data
 * is returned.
 */
public class CheckMobileModel implements CheckMobileContract.Model {

    private static final String TAG = CheckMobileModel.class.getSimpleName();

    private CheckMobilePresenter checkMobilePresenter;

    public CheckMobileModel(CheckMobilePresenter checkMobilePresenter) {
        this.checkMobilePresenter = checkMobilePresenter;
    }

    /**
     * The SMS code is an int here, and it is passed on as an int to the API call.
     */
    @Override
    public void CheckMobile(int patientId, String mobile, int smsCode) {
        RetrofitUtils.getInstance().getFlowerApi()
                .checkMoble(patientId, mobile, smsCode)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity basen) {
                        // The entity parameter is ignored, and CheckMobileSuccess takes no
                        // arguments.
                        checkMobilePresenter.CheckMobileSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        // An error message is the only detail the presenter gets about a failed
                        // check.
                        checkMobilePresenter.CheckMobileError(msg);
                    }
                });
    }
}
