/*
 * Loads the VIP goods list from the API with no parameters and passes the VipGoodsEntity, or an
 * error message, back to its presenter.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.VipGoodsContract;
import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.presenter.VipGoodsPresenter;

public class VipGoodsModel implements VipGoodsContract.Model {

    VipGoodsPresenter presenter;
    public VipGoodsModel(VipGoodsPresenter vipGoodsPresenter) {
        presenter=vipGoodsPresenter;
    }

    @Override
    public void getVipGoods() {
        // Enqueued asynchronously, so getVipGoods returns at once and the presenter is called
        // later from the callback.
        RetrofitUtils.getInstance().getFlowerApi().getVipGoods().enqueue(new MyCallback<VipGoodsEntity>() {
            @Override
            public void onSuccessful(VipGoodsEntity vipGoodsEntity) {
                presenter.getVipGoodsSuccess(vipGoodsEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getVipGoodsFail(msg);
            }
        });
    }
}
