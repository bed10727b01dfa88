/*
 * Each request method forwards to DoctorPageInfoModel, which calls back the matching Success or
 * Fail method here. The presenter keeps no state besides the view and model, so the three requests
 * can be issued in any order. The model is created in the constructor with this presenter as its
 * listener.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.contract.DoctorPageInfoContract;
import com.velrezo.home.entity.DoctorPageInfoBean;
import com.velrezo.home.entity.SourceTipLightEntity;
import com.velrezo.home.model.DoctorPageInfoModel;

/**
 * Presenter for a doctor's home page. It handles page info, plus querying and setting a source
 * status by user and doctor. Each reply or error code goes to the view unchanged.
 */
public class DoctorPageInfoPresenter implements DoctorPageInfoContract.Presenter {

    private DoctorPageInfoContract.View mView;
    private DoctorPageInfoModel mDoctorPageInfoModel;

    public DoctorPageInfoPresenter(DoctorPageInfoContract.View mView) {
        this.mView = mView;
        mDoctorPageInfoModel = new DoctorPageInfoModel(this);
    }

    @Override
    public void getDoctorPageInfo(int doctorId) {
        mDoctorPageInfoModel.getDoctorPageInfo(doctorId);
    }

    @Override
    public void getDoctorPageInfoSuccess(DoctorPageInfoBean doctorPageInfoBean) {
        mView.getDoctorPageInfoSuccess(doctorPageInfoBean);

    }

    @Override
    public void getDoctorPageInfoFail(String errMsg) {
        mView.getDoctorPageInfoFail(errMsg);
    }

    @Override
    public void querySourceStatus(int userId, int doctorId) {
        // The user id and doctor id go to the model as given; the lookup and its reply are handled
        // there.
        mDoctorPageInfoModel.querySourceStatus(userId, doctorId);
    }

    @Override
    public void querySourceStatusSuccess(SourceTipLightEntity sourceTipLightEntity) {
        mView.querySourceStatusSuccess(sourceTipLightEntity);
    }

    @Override
    public void querySourceStatusFail(String errMsg) {
        mView.querySourceStatusFail(errMsg);
    }

    @Override
    public void setSourceStatus(int userId, int doctorId, int status) {
        // The status is passed on as given, with no range check here.
        mDoctorPageInfoModel.setSourceStatus(userId,doctorId,status);
    }

    @Override
    public void setSourceStatusSuccess(BaseEntity baseEntity) {
        // The reply goes to the view whole; this presenter does not inspect it to see whether the
        // change took effect.
        mView.setSourceStatusSuccess(baseEntity);
    }

    @Override
    public void setSourceStatusFail(String errMsg) {
        mView.setSourceStatusFail(errMsg);
    }
}
