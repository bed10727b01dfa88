/*
 * Sends a cancellation for one order number through the shared Retrofit client. The outcome goes
 * to one of two methods on the presenter given at construction. Nothing is cached, so each call to
 * cancelOrder makes a new request.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.AppointmentOrderDetailContract;
import com.velrezo.user.presenter.AppointmentOrderDetailPresenter;

/**
 * Sends order cancellation requests and reports the result back to the presenter. The call is
 * asynchronous, so nothing is known when cancelOrder returns.
 */
public class AppointmentOrderDetailModel implements AppointmentOrderDetailContract.Model {

    /**
     * Both callbacks use this reference, so it has to stay valid until the request finishes.
     */
    private AppointmentOrderDetailPresenter appointmentOrderDetailPresenter;

    public AppointmentOrderDetailModel(AppointmentOrderDetailPresenter appointmentOrderDetailPresenter) {
        this.appointmentOrderDetailPresenter = appointmentOrderDetailPresenter;
    }

    /**
     * Only the order number comes from the caller. The second API argument is fixed at 1 for every
     * cancellation made here.
     */
    @Override
    public void cancelOrder(String orderNum) {
        RetrofitUtils.getInstance().getFlowerApi()
                .cancelOrder(orderNum, 1)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity BaseEntity) {
                        // The server's entity goes to the presenter unchanged, with no status
                        // check in this class.
                        appointmentOrderDetailPresenter.cancelOrderSuccess(BaseEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentOrderDetailPresenter.cancelOrderFail(msg);
                    }
                });
    }
}
