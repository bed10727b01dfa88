/*
 * Requests the expert doctor list with no parameters and hands the DoctorListEntity or the error
 * message to the presenter passed in at construction. The call is enqueued, so the method returns
 * before either presenter method runs.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.ExpertDoctorListContract;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.presenter.ExpertDoctorListPresenter;

public class ExpertDoctorListModel implements ExpertDoctorListContract.Model {

    private ExpertDoctorListPresenter expertDoctorListPresenter;

    public ExpertDoctorListModel(ExpertDoctorListPresenter expertDoctorListPresenter){
        this.expertDoctorListPresenter = expertDoctorListPresenter;
    }

    @Override
    public void getExpertDoctorList() {
        // No paging or filter arguments are sent, so every call issues the same request.
        RetrofitUtils.getInstance().getFlowerApi().getExpertDoctorList().enqueue(new MyCallback<DoctorListEntity>() {
            @Override
            public void onSuccessful(DoctorListEntity entity) {
                expertDoctorListPresenter.getExpertDoctorListSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                expertDoctorListPresenter.getExpertDoctorListFail(msg);
            }
        });
    }
}
