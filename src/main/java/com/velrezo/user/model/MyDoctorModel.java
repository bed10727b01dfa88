/*
 * Connects the presenter to the doctor-list request. getMyDoctorList forwards its five integers in
 * the same order to the API and queues the request, and the parsed page or the error text later
 * goes back to the presenter kept from construction.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.MyDoctorContract;
import com.velrezo.user.entity.MyDoctorListEntity;
import com.velrezo.user.presenter.MyDoctorPresenter;

/**
 * Loads one page of the user's doctors. Patient, search type and paging values are sent without
 * being checked.
 */
public class MyDoctorModel implements MyDoctorContract.Model {

    private MyDoctorPresenter mMyDoctorPresenter;

    public MyDoctorModel(MyDoctorPresenter myDoctorPresenter) {
        this.mMyDoctorPresenter = myDoctorPresenter;
    }

    @Override
    public void getMyDoctorList(int userId, int patientId, int searchType, int page, int perPage) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getMyDoctorList(userId, patientId, searchType, page, perPage)
                .enqueue(new MyCallback<MyDoctorListEntity>() {
                    @Override
                    public void onSuccessful(MyDoctorListEntity myDoctorListEntity) {
                        // The whole page entity goes to the presenter as received; any paging or
                        // filtering is left to the server and the caller.
                        mMyDoctorPresenter.getMyDoctorListSuccess(myDoctorListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        mMyDoctorPresenter.getMyDoctorlistFail(msg);
                    }
                });
    }
}
