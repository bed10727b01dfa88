/*
 * Requests a page of measurement records and hands the MeasureRecordEntity or the error message to
 * the presenter passed in at construction. The call is enqueued, so the method returns before the
 * presenter hears back.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.MeasureRecordContract;
import com.velrezo.home.entity.MeasureRecordEntity;
import com.velrezo.home.presenter.MeasureRecordPresenter;

/**
 * Fetches measurement records filtered by meter type, page, page size and time range.
 */
public class MeasureRecordModel implements MeasureRecordContract.Model {

    private MeasureRecordPresenter presenter;

    public MeasureRecordModel(MeasureRecordPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * All five filters arrive as strings, page and perPage included. They are passed unchanged in
     * the order meter type, page, per page, begin time, end time, so any numeric formatting or
     * range check is up to the caller.
     */
    @Override
    public void getMeasureRecordList(String meterType, String page, String perPage, String beginTime,String endTime) {
        RetrofitUtils.getInstance().getFlowerApi().getMeasureRecord(meterType,page,perPage,beginTime,endTime)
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
