package com.velrezo.message.contract;

import com.velrezo.message.entity.MessageDetailEntity;
import com.velrezo.message.entity.MessageListEntity;

import java.util.List;

public interface MessageListContract {

    interface Model {

        /**
         * The Model also takes userId, pageNum and pageSize, which Presenter.getMessageList does
         * not expose, so the Presenter supplies them itself.
         */
        void getMessageList(int userId, int type, int pageNum, int pageSize);
    }

    interface Presenter {

        void getMessageList(int loadType, int type);

        void getMessageListSuccess(MessageListEntity entity);

        void getMessageListFail(String msg);
    }

    interface View {
        /**
         * The View gets only the list of details, not the MessageListEntity the Presenter
         * receives.
         */
        void getMessageListSuccess(List<MessageDetailEntity> messageDetailEntities);

        void getMessageListFail(String msg);
    }
}
