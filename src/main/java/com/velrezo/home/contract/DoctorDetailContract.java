/*
 * Declares roles to load a doctor's consultation data and score by doctorId. Each entity passes
 * from the Model through the Presenter's Success or Fail method to the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.ScoreEntity;

public interface DoctorDetailContract {
    interface View{
        void getConsultationSuccess(ConsultationEntity entity);
        void getConsultationFail(String msg);
        void getScoreSuccess(ScoreEntity entity);
        void getScoreFail(String msg);
    }

    interface Model{
        void getConsultation(int doctorId);
        void getScore(int doctorId);
    }

    interface Presenter{
        void getConsultation(int doctorId);
        void getConsultationSuccess(ConsultationEntity entity);
        void getConsultationFail(String msg);
        void getScore(int doctorId);
        void getScoreSuccess(ScoreEntity entity);
        void getScoreFail(String msg);
    }
}
