/*
 * Declares roles for a listing per patient, where the model takes patientId, currentPage and
 * pageSize. The presenter gets a single MyFollowListEntity back.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.MyFollowListEntity;
import com.velrezo.user.entity.OrderInfoEntity;
import com.velrezo.user.entity.PatientsEntity;

import java.util.List;

public interface MyFollowContract {
    interface View{
        /**
         * Receives orders and patients as two separate lists, so the presenter must split its
         * MyFollowListEntity into OrderInfoEntity and PatientsEntity lists before calling this.
         */
        void getMyFollowSuccess( List<OrderInfoEntity> orderList,List<PatientsEntity> patientList);
        void getMyFollowFail(String msMessage);
    }

    interface Model{
        void getMyFollow(int patientId,int currentPage,int pageSize);
    }

    interface Presenter{
        void getMyFollowSuccess( MyFollowListEntity myFollowListEntity);
        void getMyFollowFail(String msMessage);
        /**
         * Model also needs currentPage and pageSize, which the presenter supplies.
         */
        void getMyFollow(int loadType,int patientId);
    }
}
