/*
 * Fetches the current user's reviews through MyCommentsModel. On success it hands the view the
 * list taken out of the returned MyCommentsEntityList, and on failure it passes the error text.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.user.contract.MyCommentsContract;
import com.velrezo.user.entity.MyCommentsEntity;
import com.velrezo.user.entity.MyCommentsEntityList;
import com.velrezo.user.model.MyCommentsModel;

import java.util.List;

/**
 * 我的评价
 */
public class MyCommentsPresenter implements MyCommentsContract.Presenter{

    private MyCommentsContract.View mView;

    private MyCommentsModel mMyCommentsModel;

    public MyCommentsPresenter(MyCommentsContract.View mView) {
        this.mView = mView;
        mMyCommentsModel = new MyCommentsModel(this);
    }

    @Override
    public void getMyComments(int mUserId) {
        // The user id sent is the one stored in UserInfoSPManager.
        mMyCommentsModel.getMyComments(UserInfoSPManager.getInstance().getUserId());
    }

    @Override
    public void getMyCommentsSuccess(MyCommentsEntityList mMyComments) {
            // Only the data list reaches the view. If the reply has no data this may be null,
            // since no check is made.
            List<MyCommentsEntity> data = mMyComments.getData();
            mView.getMyCommentsSuccess(data);
    }

    @Override
    public void getMyCommentsFail(String error) {
           mView.getMyCommentsFail(error);
    }


}
