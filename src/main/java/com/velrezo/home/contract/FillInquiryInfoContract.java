/*
 * Declares roles for an inquiry form. It loads the user's patients and creates an order that
 * returns an order number. Results go Model, then Presenter, then View.
 */
package com.velrezo.home.contract;

import com.velrezo.common.entity.PickViewEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientListEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface FillInquiryInfoContract {
    interface View{
        /**
         * Gets both the pick-view list for choosing and the raw PatientListEntity it came from.
         */
        void getPainfoSuccess(List<PickViewEntity> pickViewList,PatientListEntity entity);
        void getPainfoFail(String msg);
        void createOrderSuccess(String orderNumber);
        void createOrderFail(String msg);
    }

    interface Model{
        void getPainfo(int uid);
        void createOrder(Map<String,String> parmas);
        /**
         * An overload that adds multipart parts beside the plain map form of createOrder.
         */
        void createOrder(Map<String, String> parmas, List<MultipartBody.Part> parts);
    }

    interface Presenter{
        void getPainfo(int uid);
        void getPainfoSuccess(PatientListEntity entity);
        void getPainfoFail(String msg);
        /**
         * File entries come in as strings, while the multipart overload of createOrder takes
         * MultipartBody.Part values. The Presenter turns the separate fields into the Model's map.
         */
        void createOrder(int userId,int inquiryType,int inquiryGraphicType,int doctorId,
                         int patientId,int isToHospital,String orderDisease,String conditionDescription,
                         int deptId,int priceType,List<String> fileList);
        void createOrderSuccess(OrderNumberEntity entity);
        void createOrderFail(String msg);
    }
}
