/*
 * Fetches a doctor's booking registrations, score and consultation info through AppointmentModel,
 * which calls back this presenter's Success or Fail methods. A booking reply is expanded into one
 * BookEntity per date from DateUtil. Each entry takes that day's detail when a server entry has a
 * matching booking time. Score and consultation replies and all error messages go to the view
 * unchanged.
 */
package com.velrezo.home.presenter;

import android.text.TextUtils;

import com.velrezo.common.utils.DateUtil;
import com.velrezo.home.contract.AppointmentContract;
import com.velrezo.home.entity.BookEntity;
import com.velrezo.home.entity.BookListEntity;
import com.velrezo.home.entity.CommentEntity;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.model.AppointmentModel;

import java.util.ArrayList;
import java.util.List;

public class AppointmentPresenter implements AppointmentContract.Presenter {

    private AppointmentContract.View mView;
    private AppointmentModel appointmentModel;

    private int loadType = 1;
    private int page = 1;
    private int pageSize = 10;
    private List<CommentEntity> commentEntities;

    public AppointmentPresenter(AppointmentContract.View mView) {
        this.mView = mView;
        appointmentModel = new AppointmentModel(this);
    }

    @Override
    public void getDoctorBookReg(int doctorId) {
        appointmentModel.getDoctorBookReg(doctorId);
    }

    @Override
    public void getDoctorBookRegSuccess(BookListEntity bookListEntity) {
        // These date strings set the days in the result and are compared with each server entry's
        // bookingTime.
        List<String> seven = DateUtil.get7date();//获取7天的日期
        List<BookEntity> mlist = new ArrayList<>();
        for (int k = 0; k < seven.size(); k++) {
            BookEntity mEntity = new BookEntity();
            // The week, date and month-day lists are read at index k alongside seven, so each must
            // have at least as many entries as seven or get(k) throws.
            List<?> time = DateUtil.get7week();
            mEntity.setWeekTime((String) time.get(k));
            List<?> time2 = DateUtil.get7date();
            mEntity.setBookingTime((String) time2.get(k));
            List<?> time3 = DateUtil.get7dateMD();
            mEntity.setBookingTimeMD((String) time3.get(k));
            // Every server entry whose bookingTime equals day k sets the detail, so when several
            // match the last one wins; a day with no match keeps BookEntity's default detail.
            for (int j = 0; j < bookListEntity.getData().size(); j++) {
                if (TextUtils.equals(seven.get(k), bookListEntity.getData().get(j).getBookingTime())) {
                    mEntity.setDetail(bookListEntity.getData().get(j).getDetail());
                }
            }
            // Days are added in DateUtil's order, one entry per date, including days with no
            // bookings.
            mlist.add(mEntity);
        }
        mView.getDoctorBookRegSuccess(mlist);
    }

    @Override
    public void getDoctorBookRegFail(String errMsg) {
        mView.getDoctorBookRegFail(errMsg);
    }

    @Override
    public void getScore(int doctorId) {
        appointmentModel.getScore(doctorId);
    }

    @Override
    public void getScoreSuccess(ScoreEntity scoreEntity) {
        mView.getScoreSuccess(scoreEntity);
    }

    @Override
    public void getScoreFail(String errMsg) {
        mView.getScoreFail(errMsg);
    }

    @Override
    public void getConsultation(int doctorId) {
        appointmentModel.getConsultation(doctorId);
    }

    @Override
    public void getConsultationSuccess(ConsultationEntity consultationEntity) {
        mView.getConsultationSuccess(consultationEntity);

    }

    @Override
    public void getConsultationFail(String errMsg) {
        mView.getConsultationFail(errMsg);
    }

}
