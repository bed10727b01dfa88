/*
 * Sends a real-name identity check to AuthenticationModel. On success it records the verified
 * state before telling the view, and failures go to the view unchanged.
 */
package com.velrezo.user.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.utils.RxBus;
import com.velrezo.user.contract.AuthenticationContract;
import com.velrezo.user.model.AuthenticationModel;

/**
 * 身份认证
 */
public class AuthenticationPresenter implements AuthenticationContract.Presenter{

    private AuthenticationContract.View mView;


    private AuthenticationModel authenticationModel;

    public AuthenticationPresenter(AuthenticationContract.View mView) {
        this.mView = mView;
        authenticationModel = new AuthenticationModel(this);
    }

    @Override
    public void authentication(int userId,String realName, String idCard) {
        authenticationModel.authentication(userId, realName, idCard);
    }


    @Override
    public void authenticationSuccess(BaseEntity baseEntity) {
        //身份认证成功之后,发送消息更改身份认证状态
        RxBus.getInstance().post("authentication_success");
        // Stores 1 as the auth flag so that later reads of UserInfoSPManager see the user as
        // verified. This happens after the event is posted and before the view is told.
        UserInfoSPManager.getInstance().setIsAuth(1);
        mView.authenticationSuccess(baseEntity.getMsg());
    }

    @Override
    public void authenticationFail(String error) {
        mView.authenticationFail(error);
    }



}
