/*
 * Sends a new family member's details to the server through the shared Retrofit client and routes
 * the reply to one of two presenter methods. The presenter passed to the constructor receives both
 * outcomes, so it must exist before addFamily is called.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.AddFamilyContract;
import com.velrezo.user.presenter.AddFamilyPresenter;

/**
 * Sends the add-family request and hands the outcome to the presenter. The method returns at once,
 * and results arrive later through the presenter.
 */
public class AddFamilyModel implements AddFamilyContract.Model {
    private static final String TAG = AddFamilyModel.class.getSimpleName();

    /**
     * Set once in the constructor and read by both callbacks. It is never checked for null, so a
     * null presenter fails only when a reply arrives.
     */
    private AddFamilyPresenter addFamilyPresenter;

    public AddFamilyModel(AddFamilyPresenter addFamilyPresenter) {
        this.addFamilyPresenter = addFamilyPresenter;
    }

    /**
     * All eleven values go to the API in the order they arrive, with no checks here. Latitude and
     * longitude travel as strings, so the caller decides how they are formatted.
     */
    @Override
    public void addFamily(String patientName, String idCard, int sex, int age, String patientAddr, String lat, String lng, String patientMobile, String smsCode, int defaultType, int userId) {
        RetrofitUtils.getInstance().getFlowerApi()
                .addFamily(patientName, idCard, sex, age, patientAddr, lat, lng, patientMobile, smsCode, defaultType, userId)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity BaseEntity) {
                        // The reply entity is passed on unchanged, so the presenter must judge the
                        // response itself.
                        addFamilyPresenter.addFamilySuccess(BaseEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        addFamilyPresenter.addFamilyError(msg);
                    }
                });
    }
}
