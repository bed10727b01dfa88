package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.MeasureRecordContract;
import com.velrezo.home.entity.MeasureRecordEntity;
import com.velrezo.home.presenter.MeasureRecordPresenter;

/**
 * Fetches measurement records filtered by time range, ecg_content, status and uuid.
 */
public class MeasureRecordModel implements MeasureRecordContract.Model {

    private MeasureRecordPresenter presenter;

    public MeasureRecordModel(MeasureRecordPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void getMeasureRecordList(String start_time, String end_time, String ecg_content, String status,String uuid) {
        // All five filters are strings passed by position. Swapping two of them still compiles, so
        // keep the order matched to the API.
        RetrofitUtils.getInstance().getFlowerApi().getMeasureRecord(start_time,end_time,ecg_content,status,uuid)
                .enqueue(new MyCallback<MeasureRecordEntity>() {
                    @Override
                    public void onSuccessful(MeasureRecordEntity entity) {
                        presenter.getMeasureRecordListSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.getMeasureRecordListFail(msg);
                    }
                });
    }
}
