/*
 * Declares roles for two listings, ordinary orders and special orders, each with its own success
 * and failure pair on view and presenter. Presenter success callbacks take the wrapper entities
 * OrderListEntity and SpecialOrderListEntity. The view takes plain Lists of OrderEntity or
 * SpecialOrderEntity, so the presenter must pull the list out of each wrapper.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.OrderEntity;
import com.velrezo.user.entity.OrderListEntity;
import com.velrezo.user.entity.SpecialOrderEntity;
import com.velrezo.user.entity.SpecialOrderListEntity;

import java.util.List;

public interface OrderListContract {
    interface View{
        void getOrderListSuccess(List<OrderEntity> orderEntities);
        void getOrderListFail(String msgMessage);

        void getSpecialOrderListSuccess( List<SpecialOrderEntity> specialorderEntities);
        void getSpecialOrderListFail(String msgMessage);


    }

    interface Model{
        /**
         * The presenter variants omit userId, currentPage and pageSize, so the presenter fills those in
         * before calling the model.
         */
        void getOrderList(int type, int userId, int currentPage, int pageSize, int status);
        /**
         * Unlike getOrderList, this takes no type argument; its remaining parameters match in the
         * same order.
         */
        void getSpecialOrderList(int userId, int currentPage, int pageSize, int status);
    }

    interface Presenter{
        void getOrderListSuccess(OrderListEntity orderListEntity);
        void getOrderListFail(String msgMessage);
        void getOrderList(int loadType, int type, int status);

        void getSpecialOrderListSuccess(SpecialOrderListEntity specialOrderListEntity);
        void getSpecialOrderListFail(String msgMessage);
        /**
         * Like getOrderList, this takes only loadType and status; the presenter supplies the rest
         * of the model arguments.
         */
        void getSpecialOrderList(int loadType, int status);

    }
}
