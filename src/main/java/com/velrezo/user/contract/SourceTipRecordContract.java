package com.velrezo.user.contract;

import com.velrezo.user.entity.SourceTipRecordListEntity;

public interface SourceTipRecordContract {
    interface View{
        void getSoruceTipRecordListSuccess(SourceTipRecordListEntity sourceTipRecordListEntity);
        void getSoruceTipRecordListError(String errorMsg);
    }

    interface Model{
        /**
         * Records are requested per userId; the result entity passes from presenter to view
         * with the same type.
         */
        void getSoruceTipRecordList(int userId);
    }

    interface Presenter{
        void getSoruceTipRecordListSuccess(SourceTipRecordListEntity sourceTipRecordListEntity);
        void getSoruceTipRecordListError(String errorMsg);
        void getSoruceTipRecordList(int userId);

    }
}
