/*
 * Declares roles for loading a user's family list by userId. Presenter and view receive the same
 * FamilyManageListEntity on success, or a message string on failure.
 */
package com.velrezo.user.contract;

import com.velrezo.user.entity.FamilyManageListEntity;

public interface FamilyManageContract {
    interface View{
        void getFamilyManageListSuccess(FamilyManageListEntity familyManageListEntity);
        void getFamilyManageListFail(String msgMessage);
    }

    interface Model{
        void getFamilyManageList(int userId);
    }

    interface Presenter{
        void getFamilyManageListSuccess(FamilyManageListEntity familyManageListEntity);
        void getFamilyManageListFail(String msgMessage);
        void getFamilyManageList(int userId);

    }
}
