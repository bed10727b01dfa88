/*
 * Posts one reply message for a follow-up plan, identified by orderplanId, through the shared
 * Retrofit client. It passes either the server entity or an error message to the presenter stored
 * at construction.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.FollowAnswerContract;
import com.velrezo.user.presenter.FollowAnswerPresenter;

/**
 * Sends a follow-up reply message and reports the server response or error to the presenter. The
 * whole call runs asynchronously.
 */
public class FollowAnswerModel implements FollowAnswerContract.Model{

    private static final String TAG = FollowAnswerModel.class.getSimpleName();

    private FollowAnswerPresenter mFollowAnswerPresenter;

    public FollowAnswerModel(FollowAnswerPresenter followAnswerPresenter) {
        this.mFollowAnswerPresenter = followAnswerPresenter;
    }

    /**
     * Despite the getter-style name, this sends talkContent to the server rather than reading
     * anything. The text is sent as given, and empty text is not rejected here.
     */
    @Override
    public void getFollowAnswer(int orderplanId, String talkContent) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getFollowAnswer(orderplanId, talkContent)
                .enqueue(new MyCallback<BaseEntity>() {

                    @Override
                    public void onSuccessful(BaseEntity baseEntity) {
                        // The whole BaseEntity is forwarded, so the presenter decides whether the
                        // reply was accepted.
                        mFollowAnswerPresenter.getFollowAnswerSuccess(baseEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failures are reported only as a message string.
                        mFollowAnswerPresenter.getFollowAnswerFail(msg);
                    }
                });
    }
}
