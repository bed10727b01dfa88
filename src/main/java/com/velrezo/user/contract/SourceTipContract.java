/*
 * Declares roles for two requests: loading a tip list, which takes no arguments, and setting an
 * alert status for a userId and doctorId pair. Each request has matching success and failure
 * callbacks on presenter and view. The list passes a SourceTipListEntity, and the status change
 * passes a BaseEntity.
 */
package com.velrezo.user.contract;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.user.entity.SourceTipListEntity;

public interface SourceTipContract {
    interface View{
        void getSoruceTipListSuccess(SourceTipListEntity sourceTipListEntity);
        void getSoruceTipListError(String errorMsg);
        void setSourceStatusSuccess(BaseEntity baseEntity);
        void setSourceStatusFail(String errorMsg);


    }

    interface Model{
        void getSoruceTipList();
        void setSourceStatus(int userId,int doctorId,int alertStatus);
    }

    interface Presenter{
        void getSoruceTipListSuccess(SourceTipListEntity sourceTipListEntity);
        void getSoruceTipListError(String errorMsg);
        void getSoruceTipList();
        void setSourceStatusSuccess(BaseEntity baseEntity);
        void setSourceStatusFail(String errorMsg);
        void setSourceStatus(int userId,int doctorId,int alertStatus);

    }

}
