package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DoctorListContract;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.presenter.DoctorListPresenter;

public class DoctorListModel implements DoctorListContract.Model {
    private DoctorListPresenter doctorListPresenter;

    public DoctorListModel(DoctorListPresenter doctorListPresenter) {
        this.doctorListPresenter = doctorListPresenter;
    }

    /**
     * Filters are forwarded exactly as given. Nothing here rejects null or empty lat, lng or
     * areaId, so the API decides what those mean for the query.
     */
    @Override
    public void getDoctorList(int searchType, String lat, String lng, int page, String areaId) {
        RetrofitUtils.getInstance().getFlowerApi().getDoctorList(searchType, lat, lng, page, areaId)
                .enqueue(new MyCallback<DoctorListEntity>() {
                    @Override
                    public void onSuccessful(DoctorListEntity doctorListEntity) {
                        doctorListPresenter.getDoctorListSuccess(doctorListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        doctorListPresenter.getDoctorListFail(msg);
                    }
                });
    }
}
