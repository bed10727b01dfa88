package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.FindDoctorContract;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.presenter.FindDoctorPresenter;

/**
 * Two different doctor searches share one pair of presenter callbacks.
 */
public class FindDoctorModel implements FindDoctorContract.Model {

    private FindDoctorPresenter findDoctorPresenter;

    public FindDoctorModel(FindDoctorPresenter findDoctorPresenter){
        this.findDoctorPresenter = findDoctorPresenter;
    }

    @Override
    public void getLocalDoctorList(int provinceCode, int cityCode, int areaCode, String hospitalCode, String department, int pageNum, int pageSize, int type) {
        // pageNum and pageSize are passed through unchanged, so the caller owns the paging state.
        RetrofitUtils.getInstance().getFlowerApi().getLocalDoctorList(provinceCode, cityCode, areaCode, hospitalCode, department, pageNum, pageSize, type)
                .enqueue(new MyCallback<DoctorListEntity>() {
                    @Override
                    public void onSuccessful(DoctorListEntity entity) {
                        // Local and expert search results both arrive at getDoctorListSuccess. If
                        // both requests are in flight, the presenter cannot tell which result is
                        // which.
                        findDoctorPresenter.getDoctorListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        findDoctorPresenter.getDoctorListFail(msg);
                    }
                });
    }

    @Override
    public void getExpertDoctorList(int province,int city, int area,int pageNum,int pageSize,String key) {
        // The expert search filters by province, city and area codes plus a free-text key.
        RetrofitUtils.getInstance().getFlowerApi().getExpertDoctorList(province,city,area,pageNum,pageSize,key)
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
