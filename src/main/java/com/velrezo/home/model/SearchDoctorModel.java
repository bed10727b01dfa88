/*
 * Searches doctors: getDoctorList forwards paging, a search mode, a keyword, an area and a
 * location to the API in one asynchronous request and hands the list entity or the error message
 * to the presenter from the constructor.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.SearchDoctorContract;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.presenter.SearchDoctorPresenter;

public class SearchDoctorModel implements SearchDoctorContract.Model {

    private SearchDoctorPresenter searchDoctorPresenter;

    public SearchDoctorModel(SearchDoctorPresenter searchDoctorPresenter) {
        this.searchDoctorPresenter = searchDoctorPresenter;
    }

    @Override
    public void getDoctorList(int page, int pageSize, int selectType, String keyword, String areaId, String lat, String lng) {

        // lat and lng travel as strings, and all seven arguments are passed through without checks
        // or conversion.
        RetrofitUtils.getInstance().getFlowerApi().getDoctorList(page, pageSize, selectType, keyword, areaId, lat, lng).enqueue(new MyCallback<DoctorListEntity>() {
            @Override
            public void onSuccessful(DoctorListEntity doctorListEntity) {
                searchDoctorPresenter.getDoctorListSuccess(doctorListEntity);
            }

            @Override
            public void onError(String msg) {
                searchDoctorPresenter.getDoctorListFail(msg);
            }
        });
    }
}
