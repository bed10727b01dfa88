/*
 * Asks FollowAnswerModel for a follow-up answer on an order plan, using the given talk text. The
 * model's result entity or error message is returned to the view unchanged.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.contract.FollowAnswerContract;
import com.velrezo.user.model.FollowAnswerModel;

/**
 * 获取免费问答圈答案
 */
public class FollowAnswerPresenter implements FollowAnswerContract.Presenter{

    private FollowAnswerContract.View mView;

    private FollowAnswerModel mFollowAnswerModel;

    public FollowAnswerPresenter(FollowAnswerContract.View mView) {
        this.mView = mView;
        mFollowAnswerModel = new FollowAnswerModel(this);
    }

    @Override
    public void getFollowAnswer(int orderplanId, String talkContent) {
        // The order plan id and talk content are passed through unchanged, id first.
        mFollowAnswerModel.getFollowAnswer(orderplanId,talkContent);
    }

    @Override
    public void getFollowAnswerSuccess(BaseEntity baseEntity) {
        // The full BaseEntity is handed on, so the view reads any message or code from it itself.
        mView.getFollowAnswerSuccess(baseEntity);
    }

    @Override
    public void getFollowAnswerFail(String error) {
        mView.getFollowAnswerFail(error);
    }
}
