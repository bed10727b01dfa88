/*
 * Declares roles for three parameterless loads: phone inquiry, picture inquiry and inquiry
 * dynamics. Each has its own Success and Fail pair on both the Presenter and the View, and each
 * result reaches the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.InquiryDynamicEntity;
import com.velrezo.home.entity.InquiryEntity;

public interface InquiryContract {

    interface View{
        /**
         * Phone and picture inquiries both return an InquiryEntity and differ only in the call
         * that loads them.
         */
        void getPhoneInquirySuccess(InquiryEntity entity);
        void getPhoneInquiryFail(String msg);
        void getPictureInquirySuccess(InquiryEntity entity);
        void getPictureInquiryFail(String msg);
        void getInquiryDynamicSuccess(InquiryDynamicEntity entity);
        void getInquiryDynamicFail(String msg);
    }


    interface Model{
        void getPhoneInquiry();
        void getPictureInquiry();
        void getInquiryDynamic();
    }

    interface Presenter{
        void getPhoneInquiry();
        void getPhoneInquirySuccess(InquiryEntity entity);
        void getPhoneInquiryFail(String msg);
        void getPictureInquiry();
        void getPictureInquirySuccess(InquiryEntity entity);
        void getPictureInquiryFail(String msg);
        void getInquiryDynamic();
        void getInquiryDynamicSuccess(InquiryDynamicEntity entity);
        void getInquiryDynamicFail(String msg);

    }
}
