/*
 * Passes a VIP goods request from the view to a VipGoodsModel built with this presenter, and hands
 * the returned entity or error message to the matching view method unchanged.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.VipGoodsContract;
import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.model.VipGoodsModel;

public class VipGoodsPresenter implements VipGoodsContract.Presenter {
    private VipGoodsContract.View view;
    private VipGoodsModel model;

    public VipGoodsPresenter(VipGoodsContract.View view) {
        this.view = view;
        model=new VipGoodsModel(this);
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
