package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;

import java.util.List;

public interface SearchDoctorContract {
    interface Model{
        void getDoctorList(int page, int pageSize, int selectType, String keyword, String areaId, String lat, String lng);
    }
    interface View{
        void getDoctorListSuccess(List<DoctorEntity> doctorEntityList);
        void getDoctorListFail(String s);
    }
    interface Presenter{
        /**
         * Unlike Model, this takes a load type instead of page and pageSize, and no lat or lng.
         * Success arrives as a DoctorListEntity, while View receives a plain list.
         */
        void getDoctorList(int loadType, int selectType, String keyword, String areaId);

        void getDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getDoctorListFail(String s);
    }
}
