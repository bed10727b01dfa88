/*
 * Declares the roles for uploading a report and fetching a user's family list. Presenter repeats
 * Model's two request methods and View's four result callbacks with the same signatures, so it can
 * sit between the two.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.FamilyManageListEntity;
import com.velrezo.home.entity.OrderNumberEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public interface ReportUploadContract {
    interface Model{
        /**
         * Takes form values as string pairs plus file parts for an OkHttp multipart body; a
         * successful upload reports back an OrderNumberEntity.
         */
        void reportUpload(Map<String, String> map, List<MultipartBody.Part> list);
        void getFamilyList(int userId);
    }
    interface View{
        void reportUploadSuccess(OrderNumberEntity orderNumberEntity);
        void reportUploadFail(String error);

        void getFamilyListSuccess(FamilyManageListEntity familyManageListEntity);
        void getFamilyListFail(String error);
    }
    interface Presenter{
        void reportUpload(Map<String, String> map, List<MultipartBody.Part> list);
        void getFamilyList(int userId);

        void reportUploadSuccess(OrderNumberEntity orderNumberEntity);
        void reportUploadFail(String error);

        void getFamilyListSuccess(FamilyManageListEntity familyManageListEntity);
        void getFamilyListFail(String error);
    }
}
