/*
 * Requests the details of one order by its order number through the shared Retrofit client. The
 * typed reply or an error message goes to the presenter given in the constructor.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.InquiryOrderDetailContract;
import com.velrezo.user.entity.OrderDetailEntity;
import com.velrezo.user.presenter.InquiryOrderDetailPresenter;

/**
 * Fetches one order's details by order number and passes the entity, or an error message, to the
 * presenter.
 */
public class InquiryOrderDetailModel implements InquiryOrderDetailContract.Model {


    private InquiryOrderDetailPresenter inquiryOrderDetailPresenter;

    public InquiryOrderDetailModel(InquiryOrderDetailPresenter inquiryOrderDetailPresenter) {
        this.inquiryOrderDetailPresenter = inquiryOrderDetailPresenter;
    }

    /**
     * The order number is passed as given, so an empty or unknown value is left to the server to
     * reject.
     */
    @Override
    public void getOrderDetail(String orderNum) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getOrderDetail(orderNum)
                .enqueue(new MyCallback<OrderDetailEntity>() {
                    @Override
                    public void onSuccessful(OrderDetailEntity orderDetailEntity) {
                        // The reply has already been parsed into OrderDetailEntity by the time it
                        // gets here. The presenter receives it unchanged.
                        inquiryOrderDetailPresenter.getOrderDetailSuccess(orderDetailEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // On failure only a message arrives, so no earlier detail is cleared here.
                        inquiryOrderDetailPresenter.getOrderDetailFail(msg);
                    }
                });
    }
}
