/*
 * Declares the roles for an appointment form. It loads bookable dates and patients as pick-view
 * lists and commits a booking, which returns an order number. Results go Model, then Presenter,
 * then View.
 */
package com.velrezo.home.contract;

import com.velrezo.common.entity.PickViewEntity;
import com.velrezo.home.entity.AppointmentEntity;
import com.velrezo.home.entity.BookDateListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientListEntity;

import java.util.List;

public interface AppointmentInfoContract {
    interface View{
        /**
         * The View gets ready-made PickViewEntity lists, while the Presenter's success methods get
         * BookDateListEntity and PatientListEntity, so the Presenter does the conversion.
         */
        void getBookinfoSuccess(List<PickViewEntity> pickViewList);
        void getBookinfoFail(String msg);
        void getPainfoSuccess(List<PickViewEntity> pickViewList);
        void getPainfoFail(String msg);
        void commitBookInfoSuccess(String orderNo);
        void commitBookInfoFail(String msg);
    }

    interface Model{
        void getBookinfo(int userId,int dateId);
        void getPainfo(int uid);
        void commitBookInfo(int doctorId,int userId,int price,int dateType,String doctorAddr,
                            String bookingTime,String week,int patientId,int ifFirst,int queueNumber,
                            String predictTime,int dateId,String describe,int numId);
    }

    interface Presenter{
        void getBookinfo(int userId,int dateId);
        void getBookinfoSuccess(BookDateListEntity entity);
        void getBookinfoFail(String msg);
        void getPainfo(int uid);
        void getPainfoSuccess(PatientListEntity entity);
        void getPainfoFail(String msg);
        /**
         * Takes one AppointmentEntity, which the Presenter spreads into the Model's fourteen
         * separate arguments.
         */
        void commitBookInfo(AppointmentEntity entity);
        /**
         * Only the order number string goes on to the View's commitBookInfoSuccess.
         */
        void commitBookInfoSuccess(OrderNumberEntity entity);
        void commitBookInfoFail(String msg);
    }
}
