/*
 * Fetches the inquiry screen's data: picture-inquiry and phone-inquiry listings, both as
 * InquiryEntity, and an activity feed as InquiryDynamicEntity. Each method enqueues a request with
 * no arguments and hands the result to its own success or fail method on the presenter given at
 * construction. The two InquiryEntity results stay apart even though they share a type. The three
 * calls are independent and may run in any order.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.InquiryContract;
import com.velrezo.home.entity.InquiryDynamicEntity;
import com.velrezo.home.entity.InquiryEntity;
import com.velrezo.home.presenter.InquiryPresenter;

public class InquiryModel implements InquiryContract.Model {

    private InquiryPresenter inquiryPresenter;

    public InquiryModel(InquiryPresenter inquiryPresenter){
        this.inquiryPresenter = inquiryPresenter;
    }

    @Override
    public void getPictureInquiry() {
        // Takes no arguments; the API method alone selects the picture listing.
        RetrofitUtils.getInstance().getFlowerApi().getPictureInquiry().enqueue(new MyCallback<InquiryEntity>() {
            @Override
            public void onSuccessful(InquiryEntity entity) {
                inquiryPresenter.getPictureInquirySuccess(entity);
            }

            @Override
            public void onError(String msg) {
                inquiryPresenter.getPictureInquiryFail(msg);
            }
        });
    }

    @Override
    public void getPhoneInquiry() {
        RetrofitUtils.getInstance().getFlowerApi().getPhoneInquiry().enqueue(new MyCallback<InquiryEntity>() {
            @Override
            public void onSuccessful(InquiryEntity entity) {
                inquiryPresenter.getPhoneInquirySuccess(entity);
            }

            @Override
            public void onError(String msg) {
                inquiryPresenter.getPhoneInquiryFail(msg);
            }
        });
    }

    @Override
    public void getInquiryDynamic() {
        RetrofitUtils.getInstance().getFlowerApi().getInquiryDynamic().enqueue(new MyCallback<InquiryDynamicEntity>() {
            @Override
            public void onSuccessful(InquiryDynamicEntity entity) {
                inquiryPresenter.getInquiryDynamicSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                inquiryPresenter.getInquiryDynamicFail(msg);
            }
        });
    }
}
