/*
 * Declares roles for loading VIP interest data with no arguments. Presenter holds Model's request
 * and both of View's result callbacks, and failure passes a string.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.VipInterestEntity;

public interface VipInterestContract {
    interface Model{
        void getVipInterest();
    }
    interface View{
        void getVipInterestSuccess(VipInterestEntity vipInterestEntity);
        void getVipInterestFail(String s);
    }
    interface Presenter{
        void getVipInterest();

        void getVipInterestSuccess(VipInterestEntity vipInterestEntity);
        void getVipInterestFail(String s);
    }
}
