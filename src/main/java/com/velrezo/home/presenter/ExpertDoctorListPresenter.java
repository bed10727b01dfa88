/*
 * Fetches the expert doctor list through ExpertDoctorListModel, with no parameters, and gives the
 * view only the data list from the reply. Errors pass through unchanged.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.ExpertDoctorListContract;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.model.ExpertDoctorListModel;

public class ExpertDoctorListPresenter implements ExpertDoctorListContract.Presenter {
    private ExpertDoctorListContract.View mView;
    private ExpertDoctorListModel expertDoctorListModel;

    public ExpertDoctorListPresenter(ExpertDoctorListContract.View mView) {
        this.mView = mView;
        expertDoctorListModel = new ExpertDoctorListModel(this);
    }

    @Override
    public void getExpertDoctorList() {
        expertDoctorListModel.getExpertDoctorList();
    }

    @Override
    public void getExpertDoctorListSuccess(DoctorListEntity doctorListEntity) {
        // The reply must not be null, since getData() is called on it without a check; a null data
        // list goes to the view as it is.
        mView.getExpertDoctorListSuccess(doctorListEntity.getData());
    }

    @Override
    public void getExpertDoctorListFail(String errMsg) {
        mView.getExpertDoctorListFail(errMsg);
    }
}
