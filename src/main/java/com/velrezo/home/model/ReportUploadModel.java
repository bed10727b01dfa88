/*
 * Gives its presenter two network calls: loading the family list for a user, and posting a report
 * made of text fields plus multipart file parts. Each call is enqueued asynchronously and its
 * reply is forwarded to the stored presenter, so results come back through presenter methods
 * later, never as return values.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.ReportUploadContract;
import com.velrezo.home.entity.FamilyManageListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.presenter.ReportUploadPresenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ReportUploadModel implements ReportUploadContract.Model{

    /**
     * Fixed at construction; every callback below reports to it.
     */
    ReportUploadPresenter presenter;
    public ReportUploadModel(ReportUploadPresenter reportUploadPresenter) {
        this.presenter=reportUploadPresenter;
    }

    @Override
    public void getFamilyList(int userId) {
        // userId is passed straight to the API; the family list arrives later through
        // onSuccessful.
        RetrofitUtils.getInstance().getFlowerApi().getFamilyList(userId).enqueue(new MyCallback<FamilyManageListEntity>() {
            @Override
            public void onSuccessful(FamilyManageListEntity familyManageListEntity) {
                presenter.getFamilyListSuccess(familyManageListEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getFamilyListFail(msg);
            }
        });
    }

    @Override
    public void reportUpload(Map<String, String> stringMap, List<MultipartBody.Part> files) {
        // The map supplies text form fields and each MultipartBody.Part one file; neither is
        // checked here, so an empty file list is still sent.
        RetrofitUtils.getInstance().getFlowerApi().customReportUpload(stringMap,files).enqueue(new MyCallback<OrderNumberEntity>() {
            @Override
            public void onSuccessful(OrderNumberEntity orderNumberEntity) {
                // On success the server's OrderNumberEntity goes to the presenter.
                presenter.reportUploadSuccess(orderNumberEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getFamilyListFail(msg);
            }
        });
    }
}
