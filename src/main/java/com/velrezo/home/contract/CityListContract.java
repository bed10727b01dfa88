package com.velrezo.home.contract;

import com.velrezo.home.entity.CityListEntity;

/**
 * Loads cities for a given code. Success and error pass to the View with unchanged types.
 */
public interface CityListContract {
    interface View{
        void getCityListSuccess(CityListEntity cityListEntity);
        void getCityListError(String result);
    }

    interface Model{
        void getCityList(String code);
    }

    interface Presenter{
        void getCityList(String code);
        void getCityListSuccess(CityListEntity cityListEntity);
        void getCityListError(String result);
    }

}
