/*
 * Declares roles that submit an expert interpretation request and report success as a BaseEntity,
 * or failure as a message.
 */
package com.velrezo.home.contract;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface ExpertInterpretContract {

    interface View{
        void submitExpertInterpretSuccess(BaseEntity baseEntity);
        void submitExpertInterpretError(String message);
    }


    interface Model{
        /**
         * Form fields go in the string map, and uploaded content goes as multipart parts.
         */
        void submitExpertInterpret(Map<String,String> parmas, List<MultipartBody.Part> parts);
    }

    interface Presenter{
        void submitExpertInterpret(Map<String,String> parmas,List<MultipartBody.Part> parts);
        void submitExpertInterpretSuccess(BaseEntity baseEntity);
        void submitExpertInterpretError(String message);
    }
}
