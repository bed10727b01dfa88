/*
 * Sends profile updates, either as string fields alone or as fields plus multipart parts, and
 * reports the result to the presenter given at construction. Both overloads enqueue their call and
 * route to the same updateInfoSuccess and updateInfoFail methods. Because of that, the presenter
 * cannot tell from a callback which overload produced the result.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.UpdateInfoContract;
import com.velrezo.user.entity.UpdateInfoEntity;
import com.velrezo.user.presenter.UpdateInfoPresenter;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class UpdateInfoModel implements UpdateInfoContract.Model {
    private UpdateInfoPresenter mUpdateInfoPresenter;

    public UpdateInfoModel(UpdateInfoPresenter updateInfoPresenter) {
        mUpdateInfoPresenter = updateInfoPresenter;
    }

    /**
     * The map supplies the text fields and partList the multipart body parts; both are passed to
     * the API unchanged.
     */
    @Override
    public void updateInfo(Map<String, String> map, List<MultipartBody.Part> partList) {
        RetrofitUtils.getInstance().getFlowerApi().updateInfo(map, partList).enqueue(new MyCallback<UpdateInfoEntity>() {
            @Override
            public void onSuccessful(UpdateInfoEntity entity) {
                mUpdateInfoPresenter.updateInfoSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                mUpdateInfoPresenter.updateInfoFail(errorMsg);
            }
        });
    }

    /**
     * Overload for updates with no parts; it uses the API's map-only updateInfo.
     */
    @Override
    public void updateInfo(Map<String, String> map) {
        RetrofitUtils.getInstance().getFlowerApi().updateInfo(map).enqueue(new MyCallback<UpdateInfoEntity>() {
            @Override
            public void onSuccessful(UpdateInfoEntity entity) {
                mUpdateInfoPresenter.updateInfoSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                mUpdateInfoPresenter.updateInfoFail(errorMsg);
            }
        });
    }
}
