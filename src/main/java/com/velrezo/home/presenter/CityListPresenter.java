package com.velrezo.home.presenter;

import com.blankj.utilcode.util.StringUtils;
import com.velrezo.home.contract.CityListContract;
import com.velrezo.home.entity.CityListEntity;
import com.velrezo.home.model.CityListModel;

public class CityListPresenter implements CityListContract.Presenter {

    private CityListContract.View mView;
    private CityListModel mCityListModel;

    public CityListPresenter(CityListContract.View mView) {
        this.mView = mView;
        mCityListModel = new CityListModel(this);
    }

    @Override
    public void getCityList(String areaName) {
        // A trailing "市" is dropped before the query, so "北京市" becomes "北京". Reversing makes
        // replaceFirst remove only the last "市". areaName must not be null.
        if (areaName.endsWith("市")) {
            areaName = StringUtils.reverse(StringUtils.reverse(areaName).replaceFirst("市", ""));
        }
        mCityListModel.getCityList(areaName);
    }

    @Override
    public void getCityListSuccess(CityListEntity cityListEntity) {
        mView.getCityListSuccess(cityListEntity);
    }

    @Override
    public void getCityListError(String errMsg) {
        mView.getCityListError(errMsg);
    }
}
