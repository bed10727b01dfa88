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
        void getHospitalList(int page,String level,String keyword,int deptId,String cityCode);
    }

    interface Presenter{
        /**
         * Only the page comes in. The Model's level, keyword, deptId and cityCode must be supplied
         * by the Presenter. The View gets the unwrapped hospital list.
         */
        void getHospitalList(int page);
        void getHospitalListSuccess(HospitalListEntity hospitalListEntity);
        void getHospitalListFail(String msg);
    }
}
