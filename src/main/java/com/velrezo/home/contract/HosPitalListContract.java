package com.velrezo.home.contract;

import com.velrezo.home.entity.HospitalEntity;
import com.velrezo.home.entity.HospitalListEntity;

import java.util.List;

public interface HosPitalListContract {
    interface View{
        void getHospitalListSuccess(List<HospitalEntity> entityList);
        void getHospitalListFail(String msg);
    }

    interface Model{
        void getHospitalList(int searchType,String lat,String lng,int page,String areaId);
    }

    interface Presenter{
        /**
         * Only the load type comes in. The Model's searchType, lat, lng, page and areaId must be
         * supplied by the Presenter. The View gets the unwrapped hospital list.
         */
        void getHospitalList(int loadType);
        void getHospitalListSuccess(HospitalListEntity hospitalListEntity);
        void getHospitalListFail(String msg);
    }
}
