/*
 * Declares roles for two independent loads: a user's VIP member info by user id, and the VIP
 * goods. Each load has its own success and failure callback on View and Presenter.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.entity.VipMemberInfo;

public interface VipMemberInfoContract {
    interface Model{
        void getVipInfo(int userId);
        /**
         * Takes no user id, unlike getVipInfo; its callbacks match those in VipGoodsContract.
         */
        void getVipGoods();

    }
    interface View{
        void getVipInfoSuccess(VipMemberInfo vipMemberInfo);
        void getVipInfoFail(String s);

        void getVipGoodsSuccess(VipGoodsEntity vipGoodsEntity);
        void getVipGoodsFail(String s);
    }
    interface Presenter{
        void getVipInfo(int userId);
        void getVipGoods();

        void getVipInfoSuccess(VipMemberInfo vipMemberInfo);
        void getVipInfoFail(String s);

        void getVipGoodsSuccess(VipGoodsEntity vipGoodsEntity);
        void getVipGoodsFail(String s);
    }
}
