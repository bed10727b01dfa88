/*
 * Every method takes the same doctorId and starts its own request. No call waits for another, so
 * when several are issued together their responses may reach the presenter in any order. Pending
 * calls are never cancelled here.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.AppointmentContract;
import com.velrezo.home.entity.BookListEntity;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.presenter.AppointmentPresenter;

/**
 * Fetches booking, score and consultation data for one doctorId. Each call is enqueued and returns at
 * once, and the outcome goes to the presenter.
 */
public class AppointmentModel implements AppointmentContract.Model {
    /**
     * Callback target for all three requests. It is the only field and is set once.
     */
    private AppointmentPresenter appointmentPresenter;

    public AppointmentModel(AppointmentPresenter appointmentPresenter) {
        this.appointmentPresenter = appointmentPresenter;
    }

    @Override
    public void getDoctorBookReg(int doctorId) {
        // The booking list result goes to getDoctorBookRegSuccess, and a failure message goes to
        // getDoctorBookRegFail.
        RetrofitUtils.getInstance().getFlowerApi().getBookReg(doctorId)
                .enqueue(new MyCallback<BookListEntity>() {
                    @Override
                    public void onSuccessful(BookListEntity listEntity) {
                        appointmentPresenter.getDoctorBookRegSuccess(listEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentPresenter.getDoctorBookRegFail(msg);
                    }
                });
    }

    @Override
    public void getScore(int doctorId) {
        // A score failure reaches only getScoreFail, so the booking and consultation requests are
        // not affected by it.
        RetrofitUtils.getInstance().getFlowerApi().getScore(doctorId)
                .enqueue(new MyCallback<ScoreEntity>() {
                    @Override
                    public void onSuccessful(ScoreEntity scoreEntity) {
                        appointmentPresenter.getScoreSuccess(scoreEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentPresenter.getScoreFail(msg);
                    }
                });
    }

    @Override
    public void getConsultation(int doctorId) {
        // Same pattern as the two methods above, with ConsultationEntity as the response type.
        RetrofitUtils.getInstance().getFlowerApi().getConsultation(doctorId)
                .enqueue(new MyCallback<ConsultationEntity>() {
                    @Override
                    public void onSuccessful(ConsultationEntity consultationEntity) {
                        appointmentPresenter.getConsultationSuccess(consultationEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        appointmentPresenter.getConsultationFail(msg);
                    }
                });
    }
}
