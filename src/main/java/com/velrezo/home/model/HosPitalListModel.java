package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.HosPitalListContract;
import com.velrezo.home.entity.HospitalListEntity;
import com.velrezo.home.presenter.HosPitalListPresenter;

/**
 * Pages through hospitals filtered by region and a search key.
 */
public class HosPitalListModel implements HosPitalListContract.Model {

    private HosPitalListPresenter hosPitalListPresenter;

    public HosPitalListModel(HosPitalListPresenter hosPitalListPresenter){
        this.hosPitalListPresenter = hosPitalListPresenter;
    }

    @Override
    public void getHospitalList(int provinceCode, String cityCode, String areaCode, int pageNum, String key) {
        // The province code is an int, while the city and area codes are strings. Only pageNum is
        // sent, with no page size.
        RetrofitUtils.getInstance().getFlowerApi().getHospitalList(provinceCode,cityCode,areaCode,pageNum,key)
                .enqueue(new MyCallback<HospitalListEntity>() {
                    @Override
                    public void onSuccessful(HospitalListEntity entity) {
                        hosPitalListPresenter.getHospitalListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        hosPitalListPresenter.getHospitalListFail(msg);
                    }
                });
    }
}
