/*
 * Forwards a VIP interest request from the view to a VipInterestModel built with this presenter,
 * and passes the resulting entity or error message to the view unchanged, holding no state of its
 * own.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.VipInterestContract;
import com.velrezo.home.entity.VipInterestEntity;
import com.velrezo.home.model.VipInterestModel;

public class VipInterestPresenter implements VipInterestContract.Presenter {
    private VipInterestContract.View view;
    private VipInterestModel model;

    public VipInterestPresenter(VipInterestContract.View view) {
        this.view = view;
        model=new VipInterestModel(this);
    }

    @Override
    public void getVipInterest() {
        model.getVipInterest();
    }

    @Override
    public void getVipInterestSuccess(VipInterestEntity entity) {
        view.getVipInterestSuccess(entity);
    }

    @Override
    public void getVipInterestFail(String msg) {
        view.getVipInterestFail(msg);
    }
}
