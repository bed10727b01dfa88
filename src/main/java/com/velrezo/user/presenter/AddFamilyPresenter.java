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

    /**
     * The model is built with this presenter so its results can come back through addFamilySuccess
     * and addFamilyError, which only forward to the view.
     */
    public AddFamilyPresenter(AddFamilyContract.View mView) {
        this.mView = mView;
        addFamilyModel = new AddFamilyModel(this);
    }

    @Override
    public void addFamily(String name, String mobile, int user_id,
                          int sex, String birthday,
                          String id_card, String relation, String detail_address,
                          String province, int is_default, int type) {
        // All eleven values go to the model unchanged and in this order, with no checks here.
        addFamilyModel.addFamily(name,mobile,user_id,sex,birthday,id_card,relation,detail_address,province,is_default,type);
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
