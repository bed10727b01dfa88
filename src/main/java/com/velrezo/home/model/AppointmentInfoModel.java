/*
 * Sends three requests through the shared RetrofitUtils API: the patient list, the booking
 * information for a date, and the booking commit. Each call is enqueued, so the method returns
 * before any response arrives. The outcome is then passed to the matching success or fail method
 * on the presenter given to the constructor. The only state kept is that presenter, and this class
 * needs no order between the three calls.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.AppointmentInfoContract;
import com.velrezo.home.entity.BookDateListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.presenter.AppointmentInfoPresenter;

public class AppointmentInfoModel implements AppointmentInfoContract.Model {
    /**
     * Receives every callback. It is never null-checked, so a null presenter fails only when a
     * response arrives, not at construction.
     */
    private AppointmentInfoPresenter appointmentInfoPresenter;

    public AppointmentInfoModel(AppointmentInfoPresenter appointmentInfoPresenter) {
        this.appointmentInfoPresenter = appointmentInfoPresenter;
    }

    @Override
    public void getPainfo(int userId) {
        // userId is passed through unchanged. The result reaches getPainfoSuccess, or
        // getPainfoFail with the error message.
        RetrofitUtils.getInstance().getFlowerApi().getMypatient(userId)
                .enqueue(new MyCallback<PatientListEntity>() {
                    @Override
                    public void onSuccessful(PatientListEntity patientListEntity) {
                        appointmentInfoPresenter.getPainfoSuccess(patientListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentInfoPresenter.getPainfoFail(msg);
                    }
                });
    }

    @Override
    public void getBookinfo(int userId, int dateId) {
        // userId and dateId are forwarded in this order. Both are int, so swapping them would
        // compile and query the wrong record.
        RetrofitUtils.getInstance().getFlowerApi().getBookInfo(userId, dateId)
                .enqueue(new MyCallback<BookDateListEntity>() {
                    @Override
                    public void onSuccessful(BookDateListEntity bookDateListEntity) {
                        appointmentInfoPresenter.getBookinfoSuccess(bookDateListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentInfoPresenter.getBookinfoFail(msg);
                    }
                });
    }

    /**
     * Arguments go to commitBookInfo by position. Reordering them could swap same-typed fields,
     * such as doctorAddr, bookingTime and week, or ifFirst and queueNumber, with no compile error.
     */
    @Override
    public void commitBookInfo(int doctorId, int userId, int price, int  dateType, String doctorAddr, String bookingTime, String week, int patientId, int ifFirst, int queueNumber, String predictTime, int dateId, String describe, int numId) {
        // predictTime, describe and the other values are forwarded untouched. An empty or null
        // String here reaches the API as is.
        RetrofitUtils.getInstance().getFlowerApi().commitBookInfo(doctorId,userId,price,dateType,doctorAddr,bookingTime,week,patientId,ifFirst,queueNumber,predictTime,dateId,describe,numId)
                .enqueue(new MyCallback<OrderNumberEntity>() {
                    @Override
                    public void onSuccessful(OrderNumberEntity orderNumberEntity) {
                        // Success yields an OrderNumberEntity. This model keeps no copy of it, so
                        // the presenter must keep anything needed later.
                        appointmentInfoPresenter.commitBookInfoSuccess(orderNumberEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // Only the message text reaches the presenter. The failing status or
                        // exception is not passed on.
                        appointmentInfoPresenter.commitBookInfoFail(msg);
                    }
                });
    }
}
