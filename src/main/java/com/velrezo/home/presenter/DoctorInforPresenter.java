/*
 * Requests one doctor's information by id through DoctorInforModel, which reports back through
 * getDoctorInfoSuccess or getDoctorInfoFail; both hand their argument to the view unchanged.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.DoctorInforContract;
import com.velrezo.home.entity.DoctorInfoEntity;
import com.velrezo.home.model.DoctorInforModel;

public class DoctorInforPresenter implements DoctorInforContract.Presenter {

    private DoctorInforContract.View mView;

    private DoctorInforModel mDoctorInforModel;

    public DoctorInforPresenter(DoctorInforContract.View mView) {
        this.mView = mView;
        // The model is given this presenter so its results come back here.
        mDoctorInforModel = new DoctorInforModel(this);
    }

    @Override
    public void getDoctorInfo(int doctorId) {
        mDoctorInforModel.getDoctorInfo(doctorId);

    }

    @Override
    public void getDoctorInfoSuccess(DoctorInfoEntity doctorInfoEntity) {
        mView.getDoctorInfoSuccess(doctorInfoEntity);
    }

    @Override
    public void getDoctorInfoFail(String errMsg) {
        mView.getDoctorInfoFail(errMsg);
    }
}
