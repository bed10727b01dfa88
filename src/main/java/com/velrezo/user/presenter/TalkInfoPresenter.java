/*
 * Fetches talk info for an order plan id through a TalkInfoModel that this presenter builds with
 * itself as callback, then relays the model's outcome to the view without change.
 */
package com.velrezo.user.presenter;

import com.velrezo.user.contract.TalkInfoContract;
import com.velrezo.user.entity.TalkInfoEntityList;
import com.velrezo.user.model.TalkInfoModel;

public class TalkInfoPresenter implements TalkInfoContract.Presenter{

    /**
     * Set once in the constructor, and every success or failure callback writes to this view.
     */
    private TalkInfoContract.View mView;
    private TalkInfoModel mTalkInfoModel;

    public TalkInfoPresenter(TalkInfoContract.View view) {
        mView = view;
        mTalkInfoModel = new TalkInfoModel(this);
    }

    @Override
    public void getTalkInfo(int orderplanId) {
        // Results arrive later through getTalkInfoSuccess or getTalkInfoFail, both forwarded
        // straight to the view.
        mTalkInfoModel.getTalkInfo(orderplanId);
    }

    @Override
    public void getTalkInfoSuccess(TalkInfoEntityList data) {
        mView.getTalkInfoSuccess(data);
    }

    @Override
    public void getTalkInfoFail(String msg) {
        mView.getTalkInfoFail(msg);
    }
}
