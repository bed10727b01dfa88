/*
 * Sits between an appointment form view and AppointmentInfoModel: the view calls a request method,
 * the presenter forwards it to the model, and the model calls back the matching Success or Fail
 * method here, which passes the result to the view. Patient and booking-slot replies are turned
 * into PickViewEntity lists for a picker. The order submission is unpacked from an
 * AppointmentEntity into the model's separate arguments, and only the reply's data goes to the
 * view.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.entity.PickViewEntity;
import com.velrezo.home.contract.AppointmentInfoContract;
import com.velrezo.home.entity.AppointmentEntity;
import com.velrezo.home.entity.BookDateListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.model.AppointmentInfoModel;

import java.util.ArrayList;

public class AppointmentInfoPresenter implements AppointmentInfoContract.Presenter {

    private AppointmentInfoContract.View mView;
    private AppointmentInfoModel appointmentInfoModel;

    public AppointmentInfoPresenter(AppointmentInfoContract.View mView) {
        this.mView = mView;
        // The model receives this presenter so that its replies arrive at the Success and Fail
        // methods below.
        appointmentInfoModel = new AppointmentInfoModel(this);
    }

    @Override
    public void getPainfo(int userId) {
        appointmentInfoModel.getPainfo(userId);
    }

    @Override
    public void getPainfoSuccess(PatientListEntity patientListEntity) {
        // Each patient becomes one picker entry of name and patient id, kept in the reply's order;
        // getData() must not be null or the loop throws.
        ArrayList<PickViewEntity> list = new ArrayList<>();
        for (PatientEntity patientEntity : patientListEntity.getData()) {
            PickViewEntity pickViewEntity = new PickViewEntity(patientEntity.getPatientName(), patientEntity.getPatientId());
            list.add(pickViewEntity);
        }
        mView.getPainfoSuccess(list);
    }

    @Override
    public void getPainfoFail(String errMsg) {
        mView.getPainfoFail(errMsg);
    }

    @Override
    public void getBookinfo(int userId, int dateId) {
        appointmentInfoModel.getBookinfo(userId, dateId);
    }

    @Override
    public void getBookinfoSuccess(BookDateListEntity bookDateListEntity) {
        ArrayList<PickViewEntity> list = new ArrayList<>();
        for (BookDateListEntity.DataEntity entity : bookDateListEntity.getData()) {
            // The label joins the queue number, the literal text and the predicted time, so queue
            // 3 with predicted time T gives "3号 预约时间:T"; the entry's id is numId.
            PickViewEntity pickViewEntity = new PickViewEntity(entity.getQueueNumber() + "号 预约时间:" + entity.getPredictTime(), entity.getNumId());
            // The queue number and predicted time are also stored apart from the combined label,
            // in id2 and text2.
            pickViewEntity.setId2(entity.getQueueNumber());
            pickViewEntity.setText2(entity.getPredictTime());
            list.add(pickViewEntity);
        }
        mView.getBookinfoSuccess(list);
    }

    @Override
    public void getBookinfoFail(String errMsg) {
        mView.getBookinfoFail(errMsg);
    }

    @Override
    public void commitBookInfo(AppointmentEntity appointmentEntity) {
        // Values are passed by position, in the order the model's commitBookInfo declares;
        // reordering them here changes which value each model parameter receives.
        appointmentInfoModel.commitBookInfo(appointmentEntity.getDoctorId(),appointmentEntity.getUserId(),
                appointmentEntity.getBookingPrice(),appointmentEntity.getDateType(),
                appointmentEntity.getDoctorAddr(),appointmentEntity.getBookingTime(),
                appointmentEntity.getBookingWeek(),appointmentEntity.getPatientId(),
                appointmentEntity.getIfFirst(),appointmentEntity.getQueueNumber(),
                appointmentEntity.getPredictTime(),appointmentEntity.getBookDateId(),
                appointmentEntity.getDescribe(),appointmentEntity.getNumId());
    }

    @Override
    public void commitBookInfoSuccess(OrderNumberEntity orderNumberEntity) {
        // Only the data part of the order-number reply reaches the view.
        mView.commitBookInfoSuccess(orderNumberEntity.getData());
    }

    @Override
    public void commitBookInfoFail(String errMsg) {
        mView.commitBookInfoFail(errMsg);
    }
}
