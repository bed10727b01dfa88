/*
 * Fetches the list of comments for a user and passes the parsed list, or an error message, to the
 * presenter set in the constructor. getMyComments returns as soon as the request is queued; the
 * result comes back later through the callback.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.MyCommentsContract;
import com.velrezo.user.entity.MyCommentsEntityList;
import com.velrezo.user.presenter.MyCommentsPresenter;

public class MyCommentsModel implements MyCommentsContract.Model{

    private MyCommentsPresenter mMyCommentsPresenter;

    public MyCommentsModel(MyCommentsPresenter myCommentsPresenter) {
        this.mMyCommentsPresenter = myCommentsPresenter;
    }

    @Override
    public void getMyComments(int userId) {
        RetrofitUtils.getInstance().getFlowerApi()
                .getMyCommentsList(userId)
                .enqueue(new MyCallback<MyCommentsEntityList>() {
                    @Override
                    public void onSuccessful(MyCommentsEntityList myCommentsEntityList) {
                        mMyCommentsPresenter.getMyCommentsSuccess(myCommentsEntityList);
                    }

                    @Override
                    public void onError(String msg) {
                        // The presenter gets the message exactly as the callback delivers it, with
                        // no retry or fallback here.
                        mMyCommentsPresenter.getMyCommentsFail(msg);
                    }
                });
    }
}
