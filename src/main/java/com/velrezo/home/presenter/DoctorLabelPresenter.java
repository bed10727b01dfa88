/*
 * Fetches the label counts for a doctor through DoctorLabelModel and relays the returned
 * DoctorLabelCountList or the error message to the view untouched. The model calls back the
 * Succcess and Fail methods, spelled as the contract declares them.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.DoctorLabelContract;
import com.velrezo.home.entity.DoctorLabelCountList;
import com.velrezo.home.model.DoctorLabelModel;

public class DoctorLabelPresenter implements DoctorLabelContract.Presenter {

    private DoctorLabelContract.View mView;

    private DoctorLabelModel mDoctorLabelModel;

    public DoctorLabelPresenter(DoctorLabelContract.View mView) {
        this.mView = mView;
        // Constructing the model with this presenter ties its callbacks to this instance.
        mDoctorLabelModel = new DoctorLabelModel(this);
    }

    @Override
    public void getDoctorLabelContract(int doctorId) {
        mDoctorLabelModel.getDoctorLabelContract(doctorId);
    }

    @Override
    public void getDoctorLabelSucccess(DoctorLabelCountList doctorLabelCountList) {
        mView.getDoctorLabelSucccess(doctorLabelCountList);
    }

    @Override
    public void getDoctorLabelFail(String errMsg) {
        mView.getDoctorLabelFail(errMsg);
    }
}
