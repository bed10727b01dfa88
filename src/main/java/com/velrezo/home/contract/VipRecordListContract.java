package com.velrezo.home.contract;

import com.velrezo.home.entity.VipRecordListEntity;

public interface VipRecordListContract {
    interface Model{
        /**
         * Paging is keyed by the user id, and Presenter takes the same three values
         * unchanged.
         */
        void getVipRecordList(int userId, int page, int perPage);
    }
    interface View{
        void getVipRecordListSuccess(VipRecordListEntity vipRecordListEntity);
        void getVipRecordListFail(String s);
    }
    interface Presenter{
        void getVipRecordList(int userId, int page, int perPage);

        void getVipRecordListSuccess(VipRecordListEntity vipRecordListEntity);
        void getVipRecordListFail(String s);
    }
}
