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
         * The presenter variants omit pageNum and payMent, so the presenter fills those in before
         * calling the model.
         */
        void getOrderList(int page, int pageNum, int userId, int orderType, int payMent);
        void getSpecialOrderList(int page, int pageNum, int userId, int payMent);
    }

    interface Presenter{
        /**
         * Presenter receives list wrappers; View takes plain lists, so both success paths unwrap
         * first.
         */
        void getOrderListSuccess(OrderListEntity orderListEntity);
        void getOrderListFail(String msgMessage);
        void getOrderList(int page, int userId, int orderType);

        void getSpecialOrderListSuccess(SpecialOrderListEntity specialOrderListEntity);
        void getSpecialOrderListFail(String msgMessage);
        void getSpecialOrderList(int page, int userId);

    }
}
