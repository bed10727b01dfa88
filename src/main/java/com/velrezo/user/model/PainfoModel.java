/*
 * Asks the shared Retrofit API for a user's painfo list and passes the outcome to the presenter
 * given at construction, through either its success or its failure method.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.PainfoContract;
import com.velrezo.user.entity.PainfoListEntity;
import com.velrezo.user.presenter.PainfoPresenter;

public class PainfoModel implements PainfoContract.Model {
    /**
     * Set once in the constructor and used by both callback branches.
     */
    private PainfoPresenter mPainfoPresenter;

    public PainfoModel(PainfoPresenter painfoPresenter) {
        mPainfoPresenter = painfoPresenter;
    }

    @Override
    public void getPainfoList(int userId) {
        // The call is enqueued, so this method returns at once, and the entity reaches the
        // presenter without any check of its contents.
        RetrofitUtils.getInstance().getFlowerApi().getPainfo(userId).enqueue(new MyCallback<PainfoListEntity>() {
            @Override
            public void onSuccessful(PainfoListEntity entity) {
                mPainfoPresenter.getPainfoListSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                mPainfoPresenter.getPainfoListFail(errorMsg);
            }
        });
    }
}
