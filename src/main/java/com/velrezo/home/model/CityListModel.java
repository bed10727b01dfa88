/*
 * Forwards a city-list query for an area name to the remote API and relays the answer to the
 * presenter given at construction. The call is enqueued, so getCityList returns before either
 * presenter callback runs.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.CityListContract;
import com.velrezo.home.entity.CityListEntity;
import com.velrezo.home.presenter.CityListPresenter;

/**
 * Loads the city list for areaName. Failures go to getCityListError, which is named differently
 * from the Fail callbacks the other models use.
 */
public class CityListModel implements CityListContract.Model {
    /**
     * Set only by the constructor and read inside the callbacks when the response arrives.
     */
    private CityListPresenter mCityListPresenter;

    public CityListModel(CityListPresenter mCityListPresenter) {
        this.mCityListPresenter = mCityListPresenter;
    }

    @Override
    public void getCityList(String areaName) {
        // areaName is sent as given, with no trimming or null check, and each call starts a new
        // request.
        RetrofitUtils.getInstance().getFlowerApi().getCityList(areaName)
                .enqueue(new MyCallback<CityListEntity>() {
                    @Override
                    public void onSuccessful(CityListEntity cityListEntity) {
                        mCityListPresenter.getCityListSuccess(cityListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        mCityListPresenter.getCityListError(msg);
                    }
                });
    }
}
