/*
 * Loads the user's data list with no arguments. The MyDataListEntity passes from the Model through
 * the Presenter to the View with the same type.
 */
package com.velrezo.home.contract;

import com.velrezo.home.entity.MyDataListEntity;

public interface MyDataListContract {
    interface View{
        void getMyDataListSuccess(MyDataListEntity entity);
        void getMyDataListError(String result);
    }

    interface Model{
        void getMyDataList();
    }

    interface Presenter{
        void getMyDataList();
        void getMyDataListSuccess(MyDataListEntity entity);
        void getMyDataListError(String msg);
    }
}
