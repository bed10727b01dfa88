/*
 * Retrieves the label counts for one doctor and forwards them to the presenter given at
 * construction. The request is enqueued, so getDoctorLabelContract returns immediately and the
 * presenter sees the outcome later through getDoctorLabelSucccess or getDoctorLabelFail.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DoctorLabelContract;
import com.velrezo.home.entity.DoctorLabelCountList;
import com.velrezo.home.presenter.DoctorLabelPresenter;

public class DoctorLabelModel implements DoctorLabelContract.Model {
    /**
     * The single piece of state; both callbacks read it, and the constructor sets it before any
     * request can be made.
     */
    private DoctorLabelPresenter mDoctorLabelPresenter;

    public DoctorLabelModel(DoctorLabelPresenter mDoctorLabelPresenter) {
        this.mDoctorLabelPresenter = mDoctorLabelPresenter;
    }


    /**
     * Requests labels for the given doctor. The whole DoctorLabelCountList goes to the presenter,
     * and a failure passes along only its message string.
     */
    @Override
    public void getDoctorLabelContract(int doctorId) {
        // Each call makes a new request with doctorId as given; nothing is cached between calls.
        RetrofitUtils.getInstance().getFlowerApi().getDoctorLabel(doctorId)
                .enqueue(new MyCallback<DoctorLabelCountList>() {
                             @Override
                             public void onSuccessful(DoctorLabelCountList Entities) {
                                 mDoctorLabelPresenter.getDoctorLabelSucccess(Entities);
                             }

                             @Override
                             public void onError(String msg) {
                                 mDoctorLabelPresenter.getDoctorLabelFail(msg);
                             }
                         }
                );


    }
}
