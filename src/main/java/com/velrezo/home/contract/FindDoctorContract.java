package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.entity.FindDoctorRequestEntity;

import java.util.List;

public interface FindDoctorContract {
    interface View{
        void getDoctorListSuccess(List<DoctorEntity> doctorEntityList);
        void getDoctorListFail(String msg);
    }

    interface Model{
        void getExpertDoctorList(int currentPage,int pageSize,int sortOrder,int positionId,int isspecial,String areaId);
        /**
         * Expert and local lists are separate Model calls with different filters. The local call
         * adds rangeType, lat and lng and drops areaId. Since the Presenter has one
         * getDoctorList for both, it chooses which to call. Both report through the same success
         * and fail.
         */
        void getLocalDoctorList(int currentPage,int pageSize,int rangeType,String lat,String lng
                ,int sortOrder,int positionId,int isspecial);
    }

    interface Presenter{
        void getDoctorList(int doctorType,FindDoctorRequestEntity entity,String areaId);
        void getDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getDoctorListFail(String msg);
    }
}
