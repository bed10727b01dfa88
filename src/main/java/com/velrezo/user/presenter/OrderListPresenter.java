/*
 * Loads two paged lists for the current user through OrderListModel: ordinary orders filtered by
 * type and status, and special orders filtered by status. Both kinds share one page counter,
 * pageSize and loadType, so a refresh of either one sets page to 1 and each load more moves the
 * same counter. Each request reads the user id from UserInfoSPManager. Each success callback
 * replaces the held list on refresh or when no list is held yet, and otherwise appends to it.
 * Empty replies and failures step the page back during load more.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.user.contract.OrderListContract;
import com.velrezo.user.entity.OrderEntity;
import com.velrezo.user.entity.OrderListEntity;
import com.velrezo.user.entity.SpecialOrderEntity;
import com.velrezo.user.entity.SpecialOrderListEntity;
import com.velrezo.user.model.OrderListModel;

import java.util.List;

/**
 * 获取订单列表
 */
public class OrderListPresenter implements OrderListContract.Presenter{


    private OrderListContract.View mView;


    private OrderListModel orderListModel;

    /**
     * Each get call sets this value, and whichever callback returns next reads it.
     */
    private int loadType = 1;//0:refresh,1:loadMore

    private List<OrderEntity> orderEntities;
    private List<SpecialOrderEntity> specialOrderEntities;

    private int page = 1;
    private int pageSize = 10;

    public OrderListPresenter(OrderListContract.View mView) {
        this.mView = mView;
        orderListModel = new OrderListModel(this);
    }

    /**
     * 获取订单列表
     * @param loadType
     * @param type
     * @param status
     */
    @Override
    public void getOrderList(int loadType, int type, int status) {
        this.loadType = loadType;
        if(loadType == 0){
            page = 1;
        }else{
            page++;
        }
        // The model receives its arguments in this order: type, user id, page, pageSize, status.
        orderListModel.getOrderList(type, UserInfoSPManager.getInstance().getUserId(), page, pageSize, status);
    }

    @Override
    public void getOrderListSuccess(OrderListEntity orderListEntity) {
        if (orderListEntity == null || orderListEntity.getData() == null
                || orderListEntity.getData().size() == 0){
            if (loadType == 1){
                page --;
            }

            // An empty page reaches the view as a failure with empty text, and the held list is
            // left unchanged.
            mView.getOrderListFail("");
        }else {

            // The null check covers a load more that arrives before any list is held.
            if (loadType == 0 || orderEntities == null){
                orderEntities = orderListEntity.getData();
            }else {
                orderEntities.addAll(orderListEntity.getData());
            }
            mView.getOrderListSuccess(orderEntities);
        }
    }

    @Override
    public void getOrderListFail(String error) {
        if (loadType == 1){
            page --;
        }
            mView.getOrderListFail(error);
    }

    /**
     * 约号列表
     * @param loadType
     * @param status
     */
    @Override
    public void getSpecialOrderList(int loadType, int status) {
        this.loadType = loadType;
        if(loadType == 0){
            page = 1;
        }else{
            page++;
        }
        orderListModel.getSpecialOrderList(UserInfoSPManager.getInstance().getUserId(), page, pageSize, status);
    }

    @Override
    public void getSpecialOrderListSuccess(SpecialOrderListEntity specialOrderListEntity) {
        if (specialOrderListEntity == null || specialOrderListEntity.getData() == null
                || specialOrderListEntity.getData().size() == 0){
            if (loadType == 1){
                page --;
            }

            // Empty pages are handled the same way as for ordinary orders, but the result goes to
            // the special order fail callback.
            mView.getSpecialOrderListFail("");
        }else {

            if (loadType == 0 || specialOrderEntities == null){
                specialOrderEntities = specialOrderListEntity.getData();
            }else {
                specialOrderEntities.addAll(specialOrderListEntity.getData());
            }
            mView.getSpecialOrderListSuccess(specialOrderEntities);
        }
    }

    @Override
    public void getSpecialOrderListFail(String error) {
        if (loadType == 1){
            page --;
        }
        mView.getSpecialOrderListFail(error);
    }

}
