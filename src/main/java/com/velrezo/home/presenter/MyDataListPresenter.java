/*
 * Fetches the data list through a model built with this presenter as its callback target. The
 * resulting entity or error message goes unchanged to the view, with no state kept between calls.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.MyDataListContract;
import com.velrezo.home.entity.MyDataListEntity;
import com.velrezo.home.model.MyDataListModel;

public class MyDataListPresenter implements MyDataListContract.Presenter {
    private MyDataListContract.View view;
    private MyDataListModel model;

    public MyDataListPresenter(MyDataListContract.View view) {
        this.view = view;
        model = new MyDataListModel(this);
    }

    @Override
    public void getMyDataList() {
        model.getMyDataList();
    }

    @Override
    public void getMyDataListSuccess(MyDataListEntity entity) {
        view.getMyDataListSuccess(entity);
    }

    @Override
    public void getMyDataListError(String error) {
        view.getMyDataListError(error);
    }
}
