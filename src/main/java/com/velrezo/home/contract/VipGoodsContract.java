/*
 * Declares roles for loading VIP goods with no arguments. Presenter mirrors Model's request and
 * View's success and failure callbacks, and failure carries a message string.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.VipGoodsEntity;

public interface VipGoodsContract {
    interface Model{
        void getVipGoods();
    }
    interface View{
        void getVipGoodsSuccess(VipGoodsEntity vipGoodsEntity);
        void getVipGoodsFail(String s);
    }
    interface Presenter{
        void getVipGoods();

        void getVipGoodsSuccess(VipGoodsEntity vipGoodsEntity);
        void getVipGoodsFail(String s);
    }
}
