package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.HosPitalListContract;
import com.velrezo.home.entity.HospitalListEntity;
import com.velrezo.home.presenter.HosPitalListPresenter;

/**
 * Pages through hospitals filtered by search type, location and area.
 */
public class HosPitalListModel implements HosPitalListContract.Model {

    private HosPitalListPresenter hosPitalListPresenter;

    public HosPitalListModel(HosPitalListPresenter hosPitalListPresenter){
        this.hosPitalListPresenter = hosPitalListPresenter;
    }

    @Override
    public void getHospitalList(int searchType, String lat, String lng, int page, String areaId) {
        // The search type is an int, while lat, lng and the area id are strings. Only page is
        // sent, with no page size.
        RetrofitUtils.getInstance().getFlowerApi().getHospitalList(searchType,lat,lng,page,areaId)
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
