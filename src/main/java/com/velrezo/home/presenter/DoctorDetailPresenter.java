/*
 * Fetches a doctor's score and consultation data through DoctorDetailModel, which calls back this
 * presenter's Success and Fail methods. Each result or error message is passed to the view without
 * change. The two requests share no state, so they can be issued in any order.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.DoctorDetailContract;
import com.velrezo.home.entity.CommentEntity;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.model.DoctorDetailModel;

import java.util.List;

public class DoctorDetailPresenter implements DoctorDetailContract.Presenter {

    private DoctorDetailContract.View mView;
    private DoctorDetailModel doctorDetailModel;

    private int loadType = 1;
    private int page = 1;
    private int pageSize = 10;
    private List<CommentEntity> commentEntities;

    public DoctorDetailPresenter(DoctorDetailContract.View mView) {
        this.mView = mView;
        // The model is given this presenter as its callback target.
        doctorDetailModel = new DoctorDetailModel(this);
    }

    @Override
    public void getScore(int doctorId) {
        doctorDetailModel.getScore(doctorId);
    }

    @Override
    public void getScoreSuccess(ScoreEntity scoreEntity) {
        // The score entity goes to the view as received, with no null check here.
        mView.getScoreSuccess(scoreEntity);
    }

    @Override
    public void getScoreFail(String errMsg) {
        mView.getScoreFail(errMsg);
    }

    @Override
    public void getConsultation(int doctorId) {
        doctorDetailModel.getConsultation(doctorId);
    }

    @Override
    public void getConsultationSuccess(ConsultationEntity consultationEntity) {
        // The consultation entity is likewise relayed as received.
        mView.getConsultationSuccess(consultationEntity);

    }

    @Override
    public void getConsultationFail(String errMsg) {
        mView.getConsultationFail(errMsg);
    }



}
