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
        void getMyDoctorList(int type,int key,int pageSize,int page,String keyword);
    }

    interface Presenter {
        /**
         * Only type and pageSize come in. The Model also needs key, page and keyword, which the
         * Presenter has to supply. The View receives the unwrapped doctor list.
         */
        void getMyDoctorList(int type,int pageSize);
        void getMyDoctorListSuccess(DoctorListEntity2 doctorListEntity2);
        void getMyDoctorListFail(String message);
    }

}
