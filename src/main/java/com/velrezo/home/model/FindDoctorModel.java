/*
 * Runs two doctor searches, a location-based list and an expert list, and delivers both to the
 * presenter given at construction. Each method passes its filter arguments straight into the API
 * call and enqueues it. Both routes end in the same getDoctorListSuccess and getDoctorListFail, so
 * the presenter receives a DoctorListEntity whichever search ran. If both searches are in flight
 * at once, results reach the presenter as responses complete, not in call order.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.FindDoctorContract;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.presenter.FindDoctorPresenter;

public class FindDoctorModel implements FindDoctorContract.Model {

    private FindDoctorPresenter findDoctorPresenter;

    public FindDoctorModel(FindDoctorPresenter findDoctorPresenter){
        this.findDoctorPresenter = findDoctorPresenter;
    }

    /**
     * lat and lng travel as strings, so any coordinate formatting is the caller's. rangeType,
     * sortOrder, positionId and isspecial go as ints, in the order given.
     */
    @Override
    public void getLocalDoctorList(int currentPage, int pageSize, int rangeType, String lat, String lng, int sortOrder, int positionId, int isspecial) {
        // currentPage and pageSize are passed through unchanged, so the caller owns the paging state.
        RetrofitUtils.getInstance().getFlowerApi().getLocalDoctorList(currentPage, pageSize, rangeType, lat, lng, sortOrder, positionId, isspecial)
                .enqueue(new MyCallback<DoctorListEntity>() {
                    @Override
                    public void onSuccessful(DoctorListEntity entity) {
                        findDoctorPresenter.getDoctorListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        findDoctorPresenter.getDoctorListFail(msg);
                    }
                });
    }

    /**
     * Unlike the local search, this one takes no coordinates and no range type, and its area id is
     * a string sent last.
     */
    @Override
    public void getExpertDoctorList(int currentPage,int pageSize, int sortOrder,int positionId,int isspecial,String areaId) {
        // The expert search filters by sort order, position id and isspecial plus an area id.
        RetrofitUtils.getInstance().getFlowerApi().getExpertDoctorList(currentPage,pageSize,sortOrder,positionId,isspecial,areaId)
                .enqueue(new MyCallback<DoctorListEntity>() {
                    @Override
                    public void onSuccessful(DoctorListEntity entity) {
                        findDoctorPresenter.getDoctorListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        findDoctorPresenter.getDoctorListFail(msg);
                    }
                });
    }
}
