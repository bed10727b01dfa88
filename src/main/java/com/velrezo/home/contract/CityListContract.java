package com.velrezo.home.contract;

import com.velrezo.home.entity.CityListEntity;

/**
 * Loads cities for a given area name. Success and error pass to the View with unchanged types.
 */
public interface CityListContract {
    interface View{
        void getCityListSuccess(CityListEntity cityListEntity);
        void getCityListError(String result);
    }

    interface Model{
        void getCityList(String areaName);
    }

    interface Presenter{
        void getCityList(String areaName);
        void getCityListSuccess(CityListEntity cityListEntity);
        void getCityListError(String result);
    }

}
