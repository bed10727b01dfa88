package com.velrezo.home.contract;

import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.entity.DoctorListEntity2;

import java.util.List;

public interface MyDoctorContract {
    interface View {
        void getMyDoctorListSuccess(List<DoctorEntity2> doctorList);

        void getMyDoctorListFail(String message);

    }

    interface Model {
        void getMyDoctorList(int userId,int page,int perPage,int searchType,String synopsis);
    }

    interface Presenter {
        /**
         * Only loadType and searchType come in. The Model also needs userId, page, perPage and
         * synopsis, which the Presenter has to supply. The View receives the unwrapped doctor list.
         */
        void getMyDoctorList(int loadType,int searchType);
        void getMyDoctorListSuccess(DoctorListEntity2 doctorListEntity2);
        void getMyDoctorListFail(String message);
    }

}
