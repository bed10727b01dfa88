/*
 * Loads the logged-in user's message list page by page through MessageListModel. The model reports
 * back through getMessageListSuccess or getMessageListFail. The loadType field carries the
 * request's mode from getMessageList to those callbacks. A loadType of 0 restarts at page 1 and
 * replaces the list. Any other value advances the page and appends. A failed or empty load-more
 * steps the page back, so the next load-more asks for the same page again.
 */
package com.velrezo.message.presenter;

import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.message.contract.MessageListContract;
import com.velrezo.message.entity.MessageDetailEntity;
import com.velrezo.message.entity.MessageListEntity;
import com.velrezo.message.model.MessageListModel;

import java.util.ArrayList;
import java.util.List;

public class MessageListPresenter implements MessageListContract.Presenter {
    private MessageListContract.View mView;
    private MessageListModel messageListModel;
    /**
     * Mode of the last request, read by the callbacks to decide whether to replace or append and
     * whether to roll back the page.
     */
    private int loadType = 1;
    private List<MessageDetailEntity> messageEntities;
    private int page = 1;
    private int pageSize = 10;

    public MessageListPresenter(MessageListContract.View mView) {
        this.mView = mView;
        messageListModel = new MessageListModel(this);
    }

    @Override
    public void getMessageList( int loadType,int type) {
        this.loadType = loadType;
        if (loadType == 0) {
            page = 1;
        } else {
            // Example: after a refresh page is 1, and a load-more requests page 2. If that page
            // comes back empty, page returns to 1 and the next load-more asks for page 2 again.
            page += 1;
        }
        messageListModel.getMessageList(UserInfoSPManager.getInstance().getUserId(), type, page, pageSize);
    }

    @Override
    public void getMessageListSuccess(MessageListEntity messageListEntity) {
        // An empty or null result is reported as a failure with an empty message. On a refresh the
        // earlier list is left as it was.
        if (messageListEntity == null || messageListEntity.getData() == null || messageListEntity.getData().size() == 0) {
            if (loadType == 1) {
                page -= 1;
            }
            mView.getMessageListFail("");
            return;
        }
        if (loadType == 0) {
            // A refresh adopts the model's list itself, and later load-mores append to that same
            // list.
            messageEntities = messageListEntity.getData();
        } else {
            getData().addAll(messageListEntity.getData());
        }
        mView.getMessageListSuccess(messageEntities);
    }


    @Override
    public void getMessageListFail(String error) {
        if (loadType == 1) {
            page -= 1;
        }
        mView.getMessageListFail(error);
    }

    /**
     * Creates the list on first use, so a load-more that comes before any refresh still has a list
     * to append to.
     */
    private List<MessageDetailEntity> getData() {
        if (messageEntities == null) {
            messageEntities = new ArrayList<>();
        }
        return messageEntities;
    }

}
