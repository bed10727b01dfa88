/*
 * Backs the inquiry form. It loads the user's patient list and creates an inquiry order, either
 * with attached file parts or with form fields alone. Each method enqueues one request and
 * forwards the result to the presenter given at construction. Both createOrder overloads report to
 * the same createOrderSuccess and createOrderFail, so the presenter can't tell which variant
 * produced a result. The two requests share no state.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.FillInquiryInfoContract;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.presenter.FillInquiryInfoPresenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class FillInquiryInfoModel implements FillInquiryInfoContract.Model {

    private FillInquiryInfoPresenter fillInquiryInfoPresenter;

    public FillInquiryInfoModel(FillInquiryInfoPresenter fillInquiryInfoPresenter){
        this.fillInquiryInfoPresenter = fillInquiryInfoPresenter;
    }

    @Override
    public void getPainfo(int userId) {
        // The user id selects whose patients are requested; the entity goes to the presenter
        // unchanged.
        RetrofitUtils.getInstance().getFlowerApi().getMypatient(userId).enqueue(new MyCallback<PatientListEntity>() {
            @Override
            public void onSuccessful(PatientListEntity entity) {
                fillInquiryInfoPresenter.getPainfoSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                fillInquiryInfoPresenter.getPainfoFail(msg);
            }

        });
    }

    @Override
    public void createOrder(Map<String, String> params, List<MultipartBody.Part> parts) {
        // Used when the form has multipart parts to send alongside the text fields.
        RetrofitUtils.getInstance().getFlowerApi().createOrder(params, parts).enqueue(new MyCallback<OrderNumberEntity>() {
            @Override
            public void onSuccessful(OrderNumberEntity entity) {
                fillInquiryInfoPresenter.createOrderSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                fillInquiryInfoPresenter.createOrderFail(msg);
            }
        });
    }

    @Override
    public void createOrder(Map<String, String> params) {
        // Overload without parts, for a form with nothing to attach. Its result path is identical
        // to the multipart version.
        RetrofitUtils.getInstance().getFlowerApi().createOrder(params).enqueue(new MyCallback<OrderNumberEntity>() {
            @Override
            public void onSuccessful(OrderNumberEntity entity) {
                fillInquiryInfoPresenter.createOrderSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                fillInquiryInfoPresenter.createOrderFail(msg);
            }
        });
    }
}
