/*
 * Loads departments for a hospital id through Model, Presenter and View.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.DeptListEntity;

public interface DeptSelectContract {
    interface View{
        /**
         * Gets only the DataEntity nested in the DeptListEntity that the Presenter receives.
         */
        void getDeptlistSuccess(DeptListEntity.DataEntity entity);
        void getDeptlistFail(String msg);
    }

    interface Model{
        void getDeptlist(int hid);
    }

    interface Presenter{
        void getDeptlist(int hid);
        void getDeptlistSuccess(DeptListEntity entity);
        void getDeptlistFail(String msg);
    }
}
