/*
 * Submits an expert interpretation request through ExpertInterpretModel and relays the model's
 * BaseEntity reply or error message to the view. The model is created in the constructor with this
 * presenter as its callback.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.contract.ExpertInterpretContract;
import com.velrezo.home.model.ExpertInterpretModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ExpertInterpretPresenter implements ExpertInterpretContract.Presenter {
    private ExpertInterpretContract.View view;
    private ExpertInterpretModel model;

    public ExpertInterpretPresenter(ExpertInterpretContract.View view) {
        this.view = view;
        this.model = new ExpertInterpretModel(this);
    }

    @Override
    public void submitExpertInterpret(Map<String, String> map, List<MultipartBody.Part> fileList) {
        // The form fields in map and the file parts in fileList are passed on as they are; the
        // caller builds the multipart parts and the presenter adds nothing.
        model.submitExpertInterpret(map, fileList);
    }

    @Override
    public void submitExpertInterpretSuccess(BaseEntity baseEntity) {
        // The reply is passed whole, so the view must check its content itself.
        view.submitExpertInterpretSuccess(baseEntity);
    }

    @Override
    public void submitExpertInterpretError(String errMsg) {
        view.submitExpertInterpretError(errMsg);
    }
}
