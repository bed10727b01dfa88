/*
 * Declares roles for updating a user's profile. The presenter takes userId, nickName and
 * headPhoto, while the model takes a map of string fields. A model overload adds OkHttp multipart
 * parts for an upload.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.UpdateInfoEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface UpdateInfoContract {

    interface View{
        void updateInfoSuccess(UpdateInfoEntity updateInfoEntity);
        void updateInfoFail(String msgMessage);
    }

    interface Model{
        void updateInfo(Map<String, String> params);
        void updateInfo(Map<String, String> params, List<MultipartBody.Part> part);
    }

    interface Presenter{
        void updateInfoSuccess(UpdateInfoEntity updateInfoEntity);
        void updateInfoFail(String msgMessage);
        void updateInfo(int userId,  String nickName, String headPhoto);

    }

}
