/*
 * Serves two requests through one VipInfoModel created with this presenter: a member's VIP info by
 * user id, and the VIP goods list. Each request goes to the model as given, and each Success or
 * Fail method passes its entity or message straight to the matching view method, with no state
 * kept between calls.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.VipMemberInfoContract;
import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.entity.VipMemberInfo;
import com.velrezo.home.model.VipInfoModel;

public class VipInfoPresenter implements VipMemberInfoContract.Presenter{

    private VipMemberInfoContract.View view;
    private VipInfoModel model;

    public VipInfoPresenter(VipMemberInfoContract.View view) {
        this.view = view;
        model=new VipInfoModel(this);
    }

    @Override
    public void getVipInfo(int uid) {
        model.getVipInfo(uid);
    }

    @Override
    public void getVipInfoSuccess(VipMemberInfo entity) {
        view.getVipInfoSuccess(entity);
    }

    @Override
    public void getVipInfoFail(String msg) {
        view.getVipInfoFail(msg);
    }

    @Override
    public void getVipGoods() {
        model.getVipGoods();
    }

    @Override
    public void getVipGoodsSuccess(VipGoodsEntity entity) {
        view.getVipGoodsSuccess(entity);
    }

    @Override
    public void getVipGoodsFail(String msg) {
        view.getVipGoodsFail(msg);
    }
}
