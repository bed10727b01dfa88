/*
 * Requests the family member list for a user and hands the parsed list, or the failure message, to
 * the presenter supplied when the model is built. The call is queued, so getFamilyManageList
 * returns before any result arrives.
 */
package com.velrezo.user.model;

import com.tencent.mars.xlog.Logging;
import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.FamilyManageContract;
import com.velrezo.user.entity.FamilyManageListEntity;
import com.velrezo.user.presenter.FamilyManagePresenter;

public class FamilyManageModel implements FamilyManageContract.Model {

    private FamilyManagePresenter familyManagePresenter;

    public FamilyManageModel(FamilyManagePresenter familyManagePresenter) {
        this.familyManagePresenter = familyManagePresenter;
    }

    @Override
    public void getFamilyManageList(int userId) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getFamilyManageList(userId)
                .enqueue(new MyCallback<FamilyManageListEntity>() {
                    @Override
                    public void onSuccessful(FamilyManageListEntity familyManageListEntity) {
                        familyManagePresenter.getFamilyManageListSuccess(familyManageListEntity);
                        // Logging runs only after the presenter already has the list, so a problem
                        // building the log text cannot stop delivery; the logged content comes
                        // from the entity's toString.
                        Logging.d("Success", familyManageListEntity.toString());
                    }

                    @Override
                    public void onError(String msg) {
                        familyManagePresenter.getFamilyManageListFail(msg);
                    }
                });
    }
}
