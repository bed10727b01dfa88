/*
 * Declares the View, Model and Presenter roles for loading a doctor's bookable schedule,
 * consultation data and score, each keyed by doctorId. A request goes from the Presenter to the
 * Model. The Model answers through the Presenter's matching Success or Fail method, which then
 * reaches the View.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.BookEntity;
import com.velrezo.home.entity.BookListEntity;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.ScoreEntity;

import java.util.List;

public interface AppointmentContract {
    interface View{
        void getDoctorBookRegSuccess(List<BookEntity> bookList);
        void getDoctorBookRegFail(String msg);
        void getConsultationSuccess(ConsultationEntity entity);
        void getConsultationFail(String msg);
        void getScoreSuccess(ScoreEntity entity);
        void getScoreFail(String msg);
    }

    interface Model{
        void getDoctorBookReg(int doctorId);
        void getConsultation(int doctorId);
        void getScore(int doctorId);
    }

    interface Presenter{
        void getDoctorBookReg(int doctorId);
        /**
         * Gets the whole BookListEntity, but the View's counterpart takes a List<BookEntity>, so
         * the Presenter pulls the list out here.
         */
        void getDoctorBookRegSuccess(BookListEntity entity);
        void getDoctorBookRegFail(String msg);
        void getConsultation(int doctorId);
        void getConsultationSuccess(ConsultationEntity entity);
        void getConsultationFail(String msg);
        void getScore(int doctorId);
        void getScoreSuccess(ScoreEntity entity);
        void getScoreFail(String msg);
    }
}
