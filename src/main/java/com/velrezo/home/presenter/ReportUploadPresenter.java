/*
 * Forwards two requests from the view to a ReportUploadModel: the family list for a user id, and a
 * report upload of string fields plus multipart parts. The model is created in the constructor
 * with this presenter. Each Success or Fail method hands its entity or message straight to the
 * matching view method, and nothing is kept between calls.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.ReportUploadContract;
import com.velrezo.home.entity.FamilyManageListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.model.ReportUploadModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ReportUploadPresenter implements ReportUploadContract.Presenter {
    private ReportUploadContract.View view;
    private ReportUploadModel model;

    public ReportUploadPresenter(ReportUploadContract.View view) {
        this.view = view;
        model=new ReportUploadModel(this);
    }

    @Override
    public void getFamilyList(int uid) {
        model.getFamilyList(uid);
    }

    @Override
    public void getFamilyListSuccess(FamilyManageListEntity entity) {
        view.getFamilyListSuccess(entity);
    }

    @Override
    public void getFamilyListFail(String msg) {
        view.getFamilyListFail(msg);
    }

    @Override
    public void reportUpload(Map<String, String> params, List<MultipartBody.Part> imparts) {
        // params and imparts reach the model unchanged, with no check here for null or empty
        // values.
        model.reportUpload(params,imparts);
    }

    @Override
    public void reportUploadSuccess(OrderNumberEntity entity) {
        view.reportUploadSuccess(entity);
    }

    @Override
    public void reportUploadFail(String msg) {
        view.reportUploadFail(msg);
    }
}
