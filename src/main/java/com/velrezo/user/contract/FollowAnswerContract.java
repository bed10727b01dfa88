package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface FollowAnswerContract {
    interface View{
        void getFollowAnswerSuccess( BaseEntity baseEntity);
        void getFollowAnswerFail(String msMessage);
    }

    interface Model{
        /**
         * Takes an order plan id and the talk content; success hands the BaseEntity to both presenter
         * and view.
         */
        void getFollowAnswer(int orderplanId,String talkContent);
    }

    interface Presenter{
        void getFollowAnswerSuccess( BaseEntity baseEntity);
        void getFollowAnswerFail(String msMessage);
        void getFollowAnswer(int orderplanId,String talkContent);

    }
}
