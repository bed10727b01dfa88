package com.velrezo.home.contract;

import com.velrezo.home.entity.VipRecordListEntity;

public interface VipRecordListContract {
    interface Model{
        /**
         * Paging is keyed by the member's vip id, not the user id, and Presenter takes the same
         * three values unchanged.
         */
        void getVipRecordList(int userVipId, int pageNum, int pageSize);
    }
    interface View{
        void getVipRecordListSuccess(VipRecordListEntity vipRecordListEntity);
        void getVipRecordListFail(String s);
    }
    interface Presenter{
        void getVipRecordList(int userVipId, int pageNum, int pageSize);

        void getVipRecordListSuccess(VipRecordListEntity vipRecordListEntity);
        void getVipRecordListFail(String s);
    }
}
