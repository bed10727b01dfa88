package com.velrezo.user.contract;

import com.velrezo.user.entity.TalkInfoEntityList;

public interface TalkInfoContract {
    interface View{
        void getTalkInfoSuccess(TalkInfoEntityList talkInfoEntityList);
        void getTalkInfoFail(String msgMessage);
    }

    interface Model{
        /**
         * Only the order plan id is sent; no user id appears in this request.
         */
        void getTalkInfo(int orderplanId);
    }

    interface Presenter{
        void getTalkInfoSuccess(TalkInfoEntityList talkInfoEntityList);
        void getTalkInfoFail(String msgMessage);
        void getTalkInfo(int orderplanId);

    }
}
