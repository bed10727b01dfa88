/*
 * Looks up a doctor's score and consultation data through two separate remote calls, each
 * forwarding its outcome to the presenter held in the one field. Both methods enqueue their
 * request and return, leaving all later handling to the presenter's Success and Fail methods. No
 * state is kept between calls, so the two methods can be called in either order.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DoctorDetailContract;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.presenter.DoctorDetailPresenter;

/**
 * Score and consultation lookups for the doctor detail screen, both keyed by doctorId.
 */
public class DoctorDetailModel implements DoctorDetailContract.Model {
    /**
     * Shared by both request callbacks and the only state this model holds.
     */
    private DoctorDetailPresenter doctorDetailPresenter;

    public DoctorDetailModel(DoctorDetailPresenter doctorDetailPresenter) {
        this.doctorDetailPresenter = doctorDetailPresenter;
    }

    @Override
    public void getScore(int doctorId) {
        RetrofitUtils.getInstance().getFlowerApi().getScore(doctorId)
                .enqueue(new MyCallback<ScoreEntity>() {
                    @Override
                    public void onSuccessful(ScoreEntity scoreEntity) {
                        doctorDetailPresenter.getScoreSuccess(scoreEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // Only the message string is passed on, so the presenter knows which
                        // request failed from the method called, getScoreFail or
                        // getConsultationFail, not from the payload.
                        doctorDetailPresenter.getScoreFail(msg);
                    }
                });
    }

    /**
     * This request is separate from the getScore request, so either one may complete first. The
     * presenter must accept the two results in any order.
     */
    @Override
    public void getConsultation(int doctorId) {
        RetrofitUtils.getInstance().getFlowerApi().getConsultation(doctorId)
                .enqueue(new MyCallback<ConsultationEntity>() {
                    @Override
                    public void onSuccessful(ConsultationEntity consultationEntity) {
                        doctorDetailPresenter.getConsultationSuccess(consultationEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        doctorDetailPresenter.getConsultationFail(msg);
                    }
                });
    }
}
