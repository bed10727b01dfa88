package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;

import java.util.List;

public interface SearchDoctorContract {
    interface Model{
        void getDoctorList(int userId, int pageNum, int pageSize, String categoryIds, String keyword, String province, String city);
    }
    interface View{
        void getDoctorListSuccess(List<DoctorEntity> doctorEntityList);
        void getDoctorListFail(String s);
    }
    interface Presenter{
        /**
         * Unlike Model, this takes no user id, province or city. Success arrives as a
         * DoctorListEntity, while View receives a plain list.
         */
        void getDoctorList(int pageNum, int pageSize, String categoryIds, String keyword);

        void getDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getDoctorListFail(String s);
    }
}
