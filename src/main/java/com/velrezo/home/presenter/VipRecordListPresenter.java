/*
 * Relays a user's paged VIP record list request to a VipRecordListModel created with this
 * presenter, and returns the entity or failure message to the view without change. Paging is left
 * entirely to the caller, which has to track the page number across calls.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.VipRecordListContract;
import com.velrezo.home.entity.VipRecordListEntity;
import com.velrezo.home.model.VipRecordListModel;

public class VipRecordListPresenter implements VipRecordListContract.Presenter {
    private VipRecordListContract.View view;
    private VipRecordListModel model;

    public VipRecordListPresenter(VipRecordListContract.View view) {
        this.view = view;
        model=new VipRecordListModel(this);
    }

    @Override
    public void getVipRecordList(int userId, int page, int perPage) {
        // userId, page and perPage go to the model as given; no paging state is kept or adjusted here.
        model.getVipRecordList(userId,page,perPage);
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
