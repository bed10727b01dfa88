/*
 * Forwards a user's painfo list request to a PainfoModel, which replies through this presenter,
 * and passes the outcome on to the view.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.PainfoContract;
import com.velrezo.user.entity.PainfoListEntity;
import com.velrezo.user.model.PainfoModel;

public class PainfoPresenter implements PainfoContract.Presenter{

    private PainfoContract.View mView;
    private PainfoModel mPainfoModel;

    public PainfoPresenter(PainfoContract.View view) {
        mView = view;
        mPainfoModel = new PainfoModel(this);
    }

    @Override
    public void getPainfoList(int userId) {
        mPainfoModel.getPainfoList(userId);
    }

    @Override
    public void getPainfoListSuccess(PainfoListEntity data) {
        // Only the entity's inner data reaches the view, not the wrapper entity itself.
        mView.getPainfoListSuccess(data.getData());
    }

    @Override
    public void getPainfoListFail(String msg) {
        mView.getPainfoListFail(msg);
    }
}
