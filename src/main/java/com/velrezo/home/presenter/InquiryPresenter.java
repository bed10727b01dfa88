/*
 * Sends three requests to the model: picture inquiry, phone inquiry and the inquiry dynamic. Each
 * success entity or failure message goes unchanged to the matching view method. The model is built
 * with this presenter, so it reports back through the Success and Fail methods here. Only the view
 * and the model are kept; there is no paging or other state.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.InquiryContract;
import com.velrezo.home.entity.InquiryDynamicEntity;
import com.velrezo.home.entity.InquiryEntity;
import com.velrezo.home.model.InquiryModel;

/**
 * 图文问诊、电话问诊
 */
public class InquiryPresenter implements InquiryContract.Presenter {

    private InquiryContract.View mView;
    private InquiryModel inquiryModel;
    public InquiryPresenter(InquiryContract.View view){
        mView = view;
        inquiryModel = new InquiryModel(this);

    }

    @Override
    public void getPictureInquiry() {
        // Picture and phone results share the InquiryEntity type but go to separate view methods,
        // which is how the view tells them apart.
        inquiryModel.getPictureInquiry();
    }

    @Override
    public void getPictureInquirySuccess(InquiryEntity inquiryEntity) {
        mView.getPictureInquirySuccess(inquiryEntity);
    }

    @Override
    public void getPictureInquiryFail(String message) {
        mView.getPictureInquiryFail(message);
    }

    @Override
    public void getPhoneInquiry() {
        inquiryModel.getPhoneInquiry();
    }

    @Override
    public void getPhoneInquirySuccess(InquiryEntity inquiryEntity) {
        mView.getPhoneInquirySuccess(inquiryEntity);
    }

    @Override
    public void getPhoneInquiryFail(String message) {
        mView.getPhoneInquiryFail(message);
    }

    @Override
    public void getInquiryDynamic() {
        inquiryModel.getInquiryDynamic();

    }

    @Override
    public void getInquiryDynamicSuccess(InquiryDynamicEntity inquiryDynamicEntity) {
        mView.getInquiryDynamicSuccess(inquiryDynamicEntity);
    }

    @Override
    public void getInquiryDynamicFail(String message) {
        mView.getInquiryDynamicFail(message);
    }
}
