/*
 * Submits an expert interpretation as text fields plus multipart file parts and reports the
 * outcome to the presenter supplied at construction. The call is enqueued, so the method returns
 * at once, and the presenter's success or error method runs later.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.ExpertInterpretContract;
import com.velrezo.home.presenter.ExpertInterpretPresenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class ExpertInterpretModel implements ExpertInterpretContract.Model {

    private ExpertInterpretPresenter presenter;

    public ExpertInterpretModel(ExpertInterpretPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void submitExpertInterpret(Map<String, String> params, List<MultipartBody.Part> parts) {
        // The params map and the parts list are passed through unchanged, so the caller builds the
        // parts. The BaseEntity reply is forwarded without reading its code.
        RetrofitUtils.getInstance().getFlowerApi().submitExpertInterpret(params,parts).
                enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity entity) {
                        presenter.submitExpertInterpretSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.submitExpertInterpretError(msg);
                    }
                });
    }
}
