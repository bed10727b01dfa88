/*
 * Changes a user's mobile number with one request and passes the result to the presenter given at
 * construction. The call is enqueued, so updateMobile returns at once. The reply or error message
 * arrives later through the presenter's success or fail method.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.UpdateMobileContract;
import com.velrezo.user.presenter.UpdateMobilePresenter;

public class UpdateMobileModel implements UpdateMobileContract.Model {
    /**
     * Set once in the constructor.
     */
    private UpdateMobilePresenter mUpdateMobilePresenter;

    public UpdateMobileModel(UpdateMobilePresenter updateMobilePresenter) {
        mUpdateMobilePresenter = updateMobilePresenter;
    }

    /**
     * isSynchro and smsCode are passed through as given, and no range or format is checked here.
     */
    @Override
    public void updateMobile(int userId, String oldMobile, String newMobile, int isSynchro, String smsCode) {
        // Old mobile, new mobile, sync flag and SMS code all go in a single request. The entity
        // is forwarded without checking its code.
        RetrofitUtils.getInstance().getFlowerApi().updateMobile(userId, oldMobile, newMobile, isSynchro, smsCode)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity entity) {
                        mUpdateMobilePresenter.updateMobileSuccess(entity);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mUpdateMobilePresenter.updateMobileFail(errorMsg);
                    }
                });
    }
}
