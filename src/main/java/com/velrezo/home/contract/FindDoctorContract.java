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
        void getExpertDoctorList(int page,int pageSize,int deptId,int hospitalId,int type,String keyword);
        /**
         * Expert and local lists are separate Model calls with different filters. The local call
         * adds province code, city code and docType and drops keyword. Since the Presenter has one
         * getDoctorList for both, it chooses which to call. Both report through the same success
         * and fail.
         */
        void getLocalDoctorList(int page,int pageSize,int deptId,String provinceCode,String cityCode
                ,int hospitalId,int type,int docType);
    }

    interface Presenter{
        void getDoctorList(int page,FindDoctorRequestEntity entity,String keyword);
        void getDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getDoctorListFail(String msg);
    }
}
