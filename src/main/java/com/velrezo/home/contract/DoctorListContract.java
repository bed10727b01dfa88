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
        void getDoctorList(int page,String type,String keyword,int deptId,String hospitalId);
    }

    interface Presenter{
        /**
         * Only page and keyword come in. The Model also needs type, deptId and hospitalId, which
         * the Presenter has to supply. The View gets the unwrapped doctor list.
         */
        void getDoctorList(int page,String keyword);
        void getDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getDoctorListFail(String msg);
    }
}
