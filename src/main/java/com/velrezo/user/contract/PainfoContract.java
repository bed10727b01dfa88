/*
 * Declares roles for loading a list by userId. The presenter receives a PainfoListEntity wrapper,
 * while the view receives a List of PainfoEntity, so the presenter must extract that list first.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.PainfoEntity;
import com.velrezo.user.entity.PainfoListEntity;

import java.util.List;

public interface PainfoContract {

    interface View{
        void getPainfoListSuccess(List<PainfoEntity> list);
        void getPainfoListFail(String msgMessage);
    }

    interface Model{
        void getPainfoList(int userId);
    }

    interface Presenter{
        void getPainfoListSuccess(PainfoListEntity painfoListEntity);
        void getPainfoListFail(String msgMessage);
        void getPainfoList(int userId);

    }
}
