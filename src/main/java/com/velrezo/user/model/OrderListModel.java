/*
 * Requests two kinds of paged order lists through the shared Retrofit client and sends each reply
 * to the presenter stored at construction. Each list has its own pair of success and failure
 * methods, so a presenter can tell which request a reply belongs to. The two requests are
 * independent, so both can be in flight at once.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.OrderListContract;
import com.velrezo.user.entity.OrderListEntity;
import com.velrezo.user.entity.SpecialOrderListEntity;
import com.velrezo.user.presenter.OrderListPresenter;

/**
 * Loads the ordinary and special order lists. Both methods report to the same presenter, but
 * through separate success and failure callbacks.
 */
public class OrderListModel implements OrderListContract.Model {

    /**
     * Both list methods report through this reference, so one presenter serves both lists.
     */
    private OrderListPresenter orderListPresenter;

    public OrderListModel(OrderListPresenter orderListPresenter) {
        this.orderListPresenter = orderListPresenter;
    }

    /**
     * All five arguments are passed through unchanged. Page number and page size are not checked
     * here, so their valid range is whatever the server accepts.
     */
    @Override
    public void getOrderList(int type, int userId, int currentPage, int pageSize, int status) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getOrderList(type, userId, currentPage, pageSize, status)
                .enqueue(new MyCallback<OrderListEntity>() {
                    @Override
                    public void onSuccessful(OrderListEntity orderListEntity) {
                        orderListPresenter.getOrderListSuccess(orderListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        orderListPresenter.getOrderListFail(msg);
                    }
                });
    }

    /**
     * This takes the same paging and status arguments as getOrderList, but it has no type argument
     * and calls a different API method.
     */
    @Override
    public void getSpecialOrderList(int userId, int currentPage, int pageSize, int status) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getSpecialOrderList(userId, currentPage, pageSize, status)
                .enqueue(new MyCallback<SpecialOrderListEntity>() {
                    @Override
                    public void onSuccessful(SpecialOrderListEntity orderListEntity) {
                        // Keep this separate from getOrderListSuccess, since the two lists use
                        // different entity types.
                        orderListPresenter.getSpecialOrderListSuccess(orderListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // This failure goes to a separate method, so an error in the special list
                        // does not trigger getOrderListFail.
                        orderListPresenter.getSpecialOrderListFail(msg);
                    }
                });
    }
}
