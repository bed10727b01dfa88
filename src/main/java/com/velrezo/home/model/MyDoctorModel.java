/*
 * Loads a page of the user's doctors and forwards the DoctorListEntity2 or the error message to
 * the presenter passed in at construction. The request is enqueued, so results arrive after the
 * method returns.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.MyDoctorContract;
import com.velrezo.home.entity.DoctorListEntity2;
import com.velrezo.home.presenter.MyDoctorPresenter;

public class MyDoctorModel implements MyDoctorContract.Model {

    private MyDoctorPresenter myDoctorPresenter;

    public MyDoctorModel(MyDoctorPresenter myDoctorPresenter){
        this.myDoctorPresenter = myDoctorPresenter;
    }

    /**
     * Every argument reaches the request as given, unlike HomeModel.getDoctor, which fixes all but
     * the user id. Here page and perPage let the caller step through the list.
     */
    @Override
    public void getMyDoctorList(int userId, int page, int perPage, int searchType,String synopsis) {
        // synopsis is a String here and comes last, after the int filters. The five values are
        // passed in this order.
        RetrofitUtils.getInstance().getFlowerApi().getMyDoctorList(userId,page,perPage,searchType,synopsis).
                enqueue(new MyCallback<DoctorListEntity2>() {
                    @Override
                    public void onSuccessful(DoctorListEntity2 entity) {
                        myDoctorPresenter.getMyDoctorListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        myDoctorPresenter.getMyDoctorListFail(msg);
                    }
                });
    }
}
