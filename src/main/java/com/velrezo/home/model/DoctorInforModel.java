/*
 * Loads one doctor's profile from the remote API and passes the DoctorInfoEntity or the error
 * message to the presenter given at construction. The model holds no cache, so each getDoctorInfo
 * call issues a fresh request.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DoctorInforContract;
import com.velrezo.home.entity.DoctorInfoEntity;
import com.velrezo.home.presenter.DoctorInforPresenter;

public class DoctorInforModel implements DoctorInforContract.Model {
    /**
     * Set once in the constructor; the anonymous callback reaches it through the enclosing
     * instance when the response comes back.
     */
    private DoctorInforPresenter mDoctorInforPresenter;

    public DoctorInforModel(DoctorInforPresenter mDoctorInforPresenter) {
        this.mDoctorInforPresenter = mDoctorInforPresenter;
    }


    /**
     * Fetches one doctor's details by doctorId. The request is enqueued, so this returns before
     * the presenter gets the entity or the error message.
     */
    @Override
    public void getDoctorInfo(int doctorId) {
        RetrofitUtils.getInstance().getFlowerApi().getDoctorInfo(doctorId)
                .enqueue(new MyCallback<DoctorInfoEntity>() {
                             @Override
                             public void onSuccessful(DoctorInfoEntity InfoEntities) {
                                 mDoctorInforPresenter.getDoctorInfoSuccess(InfoEntities);
                             }

                             @Override
                             public void onError(String msg) {
                                 // On failure only the message text is passed on.
                                 mDoctorInforPresenter.getDoctorInfoFail(msg);
                             }
                         }
                );


    }
}
