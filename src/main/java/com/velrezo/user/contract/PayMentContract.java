/*
 * Declares payment roles: the model fetches an app pay signature for an order number, and the
 * presenter receives it as a PayEntity. The view hears only a success or failure message.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.PayEntity;

public interface PayMentContract {


    interface View{

        void paySuccess(String msg);
        void payFail(String msg);

    }

    interface Model{
        void getAppPaySign(String orderNum);
    }

    interface Presenter{
        void getAppPaySignSuccess(PayEntity payEntity);
        void getAppPaySignFail(String msMessage);
        void payZFB(String data);
        void getAppPaySign(String orderNum);
    }
}
