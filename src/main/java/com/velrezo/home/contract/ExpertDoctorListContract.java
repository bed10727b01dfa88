/*
 * Loads a list of expert doctors. The Presenter gets the DoctorListEntity and hands the View a
 * List<DoctorEntity>.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorListEntity;

import java.util.List;

public interface ExpertDoctorListContract {
    interface View{
        void getExpertDoctorListSuccess(List<DoctorEntity> doctorEntityList);
        void getExpertDoctorListFail(String msg);
    }

    interface Model{
        /**
         * No parameters at any layer, so the caller cannot pass a page or filter.
         */
        void getExpertDoctorList();
    }

    interface Presenter{
        void getExpertDoctorList();
        void getExpertDoctorListSuccess(DoctorListEntity doctorListEntity);
        void getExpertDoctorListFail(String msg);
    }
}
