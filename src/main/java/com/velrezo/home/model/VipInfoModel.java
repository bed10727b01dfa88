/*
 * Serves its presenter two independent asynchronous requests: member info for a user id and the
 * VIP goods list. Each enqueues a call and forwards the decoded entity to the presenter's matching
 * success method. The two can be issued in either order, and their replies may arrive in any
 * order.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.VipMemberInfoContract;
import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.entity.VipMemberInfo;
import com.velrezo.home.presenter.VipInfoPresenter;

public class VipInfoModel implements VipMemberInfoContract.Model {

    VipInfoPresenter presenter;
    public VipInfoModel(VipInfoPresenter vipInfoPresenter) {
        presenter=vipInfoPresenter;
    }

    @Override
    public void getVipInfo(int userId) {
        // The user id goes to the API unchanged; nothing is validated here.
        RetrofitUtils.getInstance().getFlowerApi().getVipInfo(userId).enqueue(new MyCallback<VipMemberInfo>() {
            @Override
            public void onSuccessful(VipMemberInfo vipMemberInfo) {
                presenter.getVipInfoSuccess(vipMemberInfo);
            }

            @Override
            public void onError(String msg) {
                presenter.getVipInfoFail(msg);
            }
        });
    }

    @Override
    public void getVipGoods() {
        // Same endpoint VipGoodsModel uses; the goods reach this presenter through
        // getVipGoodsSuccess.
        RetrofitUtils.getInstance().getFlowerApi().getVipGoods().enqueue(new MyCallback<VipGoodsEntity>() {
            @Override
            public void onSuccessful(VipGoodsEntity vipGoodsEntity) {
                presenter.getVipGoodsSuccess(vipGoodsEntity);
            }

            @Override
            public void onError(String msg) {
                presenter.getVipInfoFail(msg);
            }
        });
    }


}
