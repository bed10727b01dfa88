package com.velrezo.user.contract;

import com.velrezo.user.entity.MyDoctorEntity;
import com.velrezo.user.entity.MyDoctorListEntity;

import java.util.List;

public interface MyDoctorContract {

    interface View{
        void getMyDoctorListSuccess(List<MyDoctorEntity>list);
        void getMyDoctorListFail(String msgMessage);

    }

    interface Model{
        void getMyDoctorList(int userId, int patientId, int searchType, int page, int perPage);
    }


    interface Presenter{
        void getMyDoctorListSuccess(MyDoctorListEntity myDoctorListEntity);
        void getMyDoctorlistFail(String msgMessage);
        /**
         * Takes only loadType and patientId; the presenter must supply userId, searchType, page and
         * perPage itself when calling Model.getMyDoctorList.
         */
        void getMyDoctorList(int loadType, int patientId);

    }
}
