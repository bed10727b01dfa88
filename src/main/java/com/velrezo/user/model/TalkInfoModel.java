/*
 * The orderplan id is passed straight to the API call, which is enqueued, so getTalkInfo returns
 * at once. The TalkInfoEntityList or the error message arrives later through getTalkInfoSuccess or
 * getTalkInfoFail.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.TalkInfoContract;
import com.velrezo.user.entity.TalkInfoEntityList;
import com.velrezo.user.presenter.TalkInfoPresenter;

/**
 * Loads the talk info list for an order plan and reports success or failure to the presenter
 * given in the constructor.
 */
public class TalkInfoModel implements TalkInfoContract.Model {
    private static final String TAG = TalkInfoModel.class.getSimpleName();
    /**
     * Set once in the constructor.
     */
    private TalkInfoPresenter mTalkInfoPresenter;

    public TalkInfoModel(TalkInfoPresenter talkInfoPresenter) {
        mTalkInfoPresenter = talkInfoPresenter;
    }

    @Override
    public void getTalkInfo(int orderplanId) {
        RetrofitUtils.getInstance().getFlowerApi().getTalkInfo(orderplanId).enqueue(new MyCallback<TalkInfoEntityList>() {
            @Override
            public void onSuccessful(TalkInfoEntityList entity) {
                // The list is forwarded as received; this class checks neither its code nor its
                // contents.
                mTalkInfoPresenter.getTalkInfoSuccess(entity);
            }

            @Override
            public void onError(String errorMsg) {
                mTalkInfoPresenter.getTalkInfoFail(errorMsg);
            }
        });
    }
}
