package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;

import java.util.List;

public interface DoctorListContract {
    interface View{
        void getDoctorListSuccess(List<DoctorEntity> doctorEntityList);
        void getDoctorListFail(String msg);
    }

    interface Model{
        void getDoctorList(int searchType,String lat,String lng,int page,String areaId);
    }

    interface Presenter{
        /**
         * Only the load type and areaId come in. The Model also needs searchType, lat, lng and
         * the page, which the Presenter has to supply. The View gets the unwrapped doctor list.
         */
        void getDoctorList(int loadType,String areaId);
        void getDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getDoctorListFail(String msg);
    }
}
