package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.AddFamilyContract;
import com.velrezo.user.presenter.AddFamilyPresenter;

/**
 * Sends the add-family request and hands the outcome to the presenter. The method returns at once,
 * and results arrive later through the presenter.
 */
public class AddFamilyModel implements AddFamilyContract.Model {
    private static final String TAG = AddFamilyModel.class.getSimpleName();

    private AddFamilyPresenter addFamilyPresenter;

    public AddFamilyModel(AddFamilyPresenter addFamilyPresenter) {
        this.addFamilyPresenter = addFamilyPresenter;
    }

    @Override
    public void addFamily(String name, String mobile, int gender, int relationship, String idCard, String birthday, String address, String province, String city, int isLocation, int isDefault) {
        RetrofitUtils.getInstance().getFlowerApi()
                .addFamily(name, mobile, gender, relationship, idCard, birthday, address, province, city, isLocation, isDefault)
                .enqueue(new MyCallback<BaseEntity>() {
                    @Override
                    public void onSuccessful(BaseEntity BaseEntity) {
                        addFamilyPresenter.addFamilySuccess(BaseEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        addFamilyPresenter.addFamilyError(msg);
                    }
                });
    }
}
