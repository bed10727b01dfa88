/*
 * Asks a model to change a user's mobile number, sending the old and new number, the isSynchro
 * value and an SMS code, then relays the model's result back to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.contract.UpdateMobileContract;
import com.velrezo.user.model.UpdateMobileModel;

public class UpdateMobilePresenter implements UpdateMobileContract.Presenter{

    private UpdateMobileContract.View mView;
    /**
     * Built in the constructor with this presenter as its callback, so it exists before any
     * updateMobile call and reports back through updateMobileSuccess or updateMobileFail.
     */
    private UpdateMobileModel mUpdateMobileModel;

    public UpdateMobilePresenter(UpdateMobileContract.View view) {
        mView = view;
        mUpdateMobileModel = new UpdateMobileModel(this);
    }

    @Override
    public void updateMobile(int userId, String oldMobile, String newMobile, int isSynchro, String smsCode) {
        // All five arguments go to the model as given. Success hands the view the BaseEntity,
        // failure the message.
        mUpdateMobileModel.updateMobile(userId,oldMobile,newMobile,isSynchro,smsCode);
    }

    @Override
    public void updateMobileSuccess(BaseEntity data) {
        mView.updateMobileSuccess(data);
    }

    @Override
    public void updateMobileFail(String msg) {
        mView.updateMobileFail(msg);
    }
}
