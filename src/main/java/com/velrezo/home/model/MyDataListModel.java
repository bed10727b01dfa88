/*
 * Requests the user's data list with no arguments and passes the MyDataListEntity or the error
 * message to the presenter given at construction. The request is enqueued, so the result arrives
 * after the method returns.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.MyDataListContract;
import com.velrezo.home.entity.MyDataListEntity;
import com.velrezo.home.presenter.MyDataListPresenter;

public class MyDataListModel implements MyDataListContract.Model {

    private MyDataListPresenter presenter;

    public MyDataListModel(MyDataListPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void getMyDataList() {
        // Failures go to getMyDataListError, an Error-named method rather than a Fail-named one,
        // which the presenter must provide.
        RetrofitUtils.getInstance().getFlowerApi().getMyDataList().enqueue(new MyCallback<MyDataListEntity>() {
            @Override
            public void onSuccessful(MyDataListEntity entity) {
                presenter.getMyDataListSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                presenter.getMyDataListError(msg);
            }
        });
    }
}
