package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.AppointmentInfoContract;
import com.velrezo.home.entity.BookDateListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.presenter.AppointmentInfoPresenter;

/**
 * Sends appointment requests and reports each outcome to the presenter passed to the constructor.
 * Every call is enqueued, so each method returns before its result arrives.
 */
public class AppointmentInfoModel implements AppointmentInfoContract.Model {
    private AppointmentInfoPresenter appointmentInfoPresenter;

    public AppointmentInfoModel(AppointmentInfoPresenter appointmentInfoPresenter) {
        this.appointmentInfoPresenter = appointmentInfoPresenter;
    }

    @Override
    public void getPainfo(int memType) {
        // memType is passed through unchanged. The result reaches getPainfoSuccess, or
        // getPainfoFail with the error message.
        RetrofitUtils.getInstance().getFlowerApi().getMypatient(memType)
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
    public void getBookinfo(int sourceId, int deptId) {
        RetrofitUtils.getInstance().getFlowerApi().getBookInfo(sourceId, deptId)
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
     * such as realName, identifyCode and idCard, or gender and age, with no compile error.
     */
    @Override
    public void commitBookInfo(int doctorId, int departmentId, int registerSourceId, int  timeId, String realName, String identifyCode, String idCard, int customerId, int gender, int age, String historyContent, int paymentType, String photoUrl, int sourceType) {
        RetrofitUtils.getInstance().getFlowerApi().commitBookInfo(doctorId,departmentId,registerSourceId,timeId,realName,identifyCode,idCard,customerId,gender,age,historyContent,paymentType,photoUrl,sourceType)
                .enqueue(new MyCallback<OrderNumberEntity>() {
                    @Override
                    public void onSuccessful(OrderNumberEntity orderNumberEntity) {
                        appointmentInfoPresenter.commitBookInfoSuccess(orderNumberEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentInfoPresenter.commitBookInfoFail(msg);
                    }
                });
    }
}
