package com.velrezo.home.presenter;

import com.velrezo.home.contract.VipRecordListContract;
import com.velrezo.home.entity.VipRecordListEntity;
import com.velrezo.home.model.VipRecordListModel;

/**
 * Thin relay to VipRecordListModel; the caller tracks paging.
 */
public class VipRecordListPresenter implements VipRecordListContract.Presenter {
    private VipRecordListContract.View view;
    private VipRecordListModel model;

    public VipRecordListPresenter(VipRecordListContract.View view) {
        this.view = view;
        model=new VipRecordListModel(this);
    }

    @Override
    public void getVipRecordList(int page, int size, int uid) {
        // page, size and uid go to the model as given; no paging state is kept or adjusted here.
        model.getVipRecordList(page,size,uid);
    }

    @Override
    public void getVipRecordListSuccess(VipRecordListEntity entity) {
        view.getVipRecordListSuccess(entity);
    }

    @Override
    public void getVipRecordListFail(String msg) {
        view.getVipRecordListFail(msg);
    }
}
