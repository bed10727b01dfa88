/*
 * Loads the family contact list for a user through FamilyManageModel. It passes the returned list
 * entity, or the error text, straight to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.FamilyManageContract;
import com.velrezo.user.entity.FamilyManageListEntity;
import com.velrezo.user.model.FamilyManageModel;

/**
 * 通讯录首页
 */
public class FamilyManagePresenter implements FamilyManageContract.Presenter{

    private FamilyManageContract.View mView;


    private FamilyManageModel familyManageModel;

    public FamilyManagePresenter(FamilyManageContract.View mView) {
        this.mView = mView;
        familyManageModel = new FamilyManageModel(this);
    }


    @Override
    public void getFamilyManageList(int userId) {
        familyManageModel.getFamilyManageList(userId);
    }

    @Override
    public void getFamilyManageListSuccess(FamilyManageListEntity familyManageListEntity) {
        // The whole entity goes to the view with no empty or null check here, so the view has to
        // handle those cases.
        mView.getFamilyManageListSuccess(familyManageListEntity);
    }

    @Override
    public void getFamilyManageListFail(String error) {
        mView.getFamilyManageListFail(error);
    }


}
