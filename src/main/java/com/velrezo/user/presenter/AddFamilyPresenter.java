/*
 * Forwards a request to add a family contact to AddFamilyModel, then relays the model's success or
 * error callback back to the view. The presenter creates its own model and passes itself to it, so
 * the model can call addFamilySuccess or addFamilyError when the request ends.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.contract.AddFamilyContract;
import com.velrezo.user.model.AddFamilyModel;

/**
 * 通讯录添加家庭联系人
 */
public class AddFamilyPresenter implements AddFamilyContract.Presenter{

    private AddFamilyContract.View mView;


    private AddFamilyModel addFamilyModel;

    public AddFamilyPresenter(AddFamilyContract.View mView) {
        this.mView = mView;
        addFamilyModel = new AddFamilyModel(this);
    }

    @Override
    public void addFamily(String patientName, String idCard, int sex,
                          int age, String patientAddr,
                          String lat, String lng, String patientMobile,
                          String smsCode, int defaultType, int userId) {
        // All eleven values go to the model in the order they arrive, and none of them is checked
        // here.
        addFamilyModel.addFamily(patientName,idCard,sex,age,patientAddr,lat,lng,patientMobile,smsCode,defaultType,userId);
    }

    @Override
    public void addFamilySuccess(BaseEntity baseEntity) {
        mView.addFamilySuccess(baseEntity);
    }

    @Override
    public void addFamilyError(String error) {
        mView.addFamilyError(error);
    }

}
