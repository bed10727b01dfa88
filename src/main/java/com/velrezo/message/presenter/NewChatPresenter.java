/*
 * Fetches the order detail for the chat named by toChatUsername and the logged-in user's id
 * through NewChatModel. The model calls back into this presenter, which passes the success or
 * failure to the view unchanged.
 */
package com.velrezo.message.presenter;

import com.hyphenate.easeui.entity.OrderDetailEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.message.contract.NewChatContract;
import com.velrezo.message.model.NewChatModel;

public class NewChatPresenter  implements NewChatContract.Presenter {

    protected static final String TAG = NewChatPresenter.class.getSimpleName();
    private NewChatContract.View mView;
    private NewChatModel chatModel;
    /**
     * Sent as the chat id in every order lookup.
     */
    protected String toChatUsername;

    public NewChatPresenter(NewChatContract.View mView, String toChatUsername) {
        this.mView = mView;
        this.toChatUsername = toChatUsername;
        chatModel = new NewChatModel(this);
    }


    @Override
    public void getOrderDetail() {
        chatModel.getOrderDetail(UserInfoSPManager.getInstance().getUserId(),toChatUsername);
    }

    @Override
    public void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity) {
        mView.getOrderDetailSuccess(orderDetailEntity);
    }

    @Override
    public void getOrderDetailFail(String error) {
        mView.getOrderDetailFail(error);
    }

}
