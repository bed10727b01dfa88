package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;

public interface FollowAnswerContract {
    interface View{
        void getFollowAnswerSuccess( BaseEntity baseEntity);
        void getFollowAnswerFail(String msMessage);
    }

    interface Model{
        /**
         * Takes a follow-up id and an info string; success hands the BaseEntity to both presenter
         * and view.
         */
        void getFollowAnswer(int followId,String info);
    }

    interface Presenter{
        void getFollowAnswerSuccess( BaseEntity baseEntity);
        void getFollowAnswerFail(String msMessage);
        void getFollowAnswer(int followId,String info);

    }
}
