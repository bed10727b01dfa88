/*
 * Fetches the detail of a single consultation order by its order number through
 * InquiryOrderDetailModel. It passes the resulting OrderDetailEntity, or the error text, to the
 * view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.InquiryOrderDetailContract;
import com.velrezo.user.entity.OrderDetailEntity;
import com.velrezo.user.model.InquiryOrderDetailModel;

public class InquiryOrderDetailPresenter implements InquiryOrderDetailContract.Presenter{

    private InquiryOrderDetailContract.View mView;


    private InquiryOrderDetailModel inquiryOrderDetailModel;

    public InquiryOrderDetailPresenter(InquiryOrderDetailContract.View mView) {
        this.mView = mView;
        inquiryOrderDetailModel = new InquiryOrderDetailModel(this);
    }

    /**
     * 获取单次问诊订单详情
     * @param orderNum
     */
    @Override
    public void getOrderDetail(String orderNum) {
        // The order number is passed through unchanged; no check for null or empty happens here.
        inquiryOrderDetailModel.getOrderDetail(orderNum);
    }

    @Override
    public void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity) {
        // The entity is handed over as received, with no null check, so a null entity from the
        // model would reach the view as is.
        mView.getOrderDetailSuccess(orderDetailEntity);
    }

    @Override
    public void getOrderDetailFail(String error) {
        mView.getOrderDetailFail(error);
    }


}
