/*
 * Declares roles for loading a user's comments by userId. The presenter receives a
 * MyCommentsEntityList wrapper, while the view receives a List of MyCommentsEntity, so the
 * presenter must produce that list from the wrapper.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.MyCommentsEntity;
import com.velrezo.user.entity.MyCommentsEntityList;

import java.util.List;

public interface MyCommentsContract {
    interface View{
        void getMyCommentsSuccess(List<MyCommentsEntity> list);
        void getMyCommentsFail(String msgMessage);
    }

    interface Model{
        void getMyComments(int userId);
    }

    interface Presenter{
        void getMyCommentsSuccess(MyCommentsEntityList myCommentsEntity);
        void getMyCommentsFail(String msgMessage);
        void getMyComments(int userId);

    }
}
