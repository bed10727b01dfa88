package com.velrezo.home.contract;

import com.velrezo.home.entity.RecommendListEntity;

import java.util.List;

public interface PolularScienceListContract {
    interface View{
        void getPolularScienceListSuccess(List<RecommendListEntity.DataEntity> dataEntityList);
        void getPolularScienceListFail(String msg);
    }

    interface Model{
        void getPolularScienceList(int type);
    }

    interface Presenter{
        /**
         * The Presenter passes the list type on to the Model unchanged. The View receives only
         * the DataEntity list taken from RecommendListEntity.
         */
        void getPolularScienceList(int type);
        void getPolularScienceListSuccess(RecommendListEntity recommendListEntity);
        void getPolularScienceListFail(String msg);
    }
}
