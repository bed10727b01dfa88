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
        void getMyDoctorList(int userId, int status, int page, int pageNum, int sourcetype);
    }


    interface Presenter{
        void getMyDoctorListSuccess(MyDoctorListEntity myDoctorListEntity);
        void getMyDoctorlistFail(String msgMessage);
        /**
         * Takes only userId and page; the presenter must supply status, pageNum and sourcetype
         * itself when calling Model.getMyDoctorList.
         */
        void getMyDoctorList(int userId, int page);

    }
}
