/*
 * Unpacks a query map into five named strings and passes them to the model in a fixed order. The
 * model's result entity or failure message goes unchanged to the view.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.MeasureRecordContract;
import com.velrezo.home.entity.MeasureRecordEntity;
import com.velrezo.home.model.MeasureRecordModel;

import java.util.Map;

public class MeasureRecordPresenter implements MeasureRecordContract.Presenter {
    private MeasureRecordContract.View view;
    private MeasureRecordModel model;

    public MeasureRecordPresenter(MeasureRecordContract.View view) {
        this.view = view;
        model = new MeasureRecordModel(this);
    }

    @Override
    public void getMeasureRecordList(Map<String, String> map) {
        // A key missing from the map gives null, which is passed on as is. Values stay strings,
        // with no parsing or checks, so page and perPage reach the model exactly as the caller
        // wrote them.
        String meterType = map.get("meterType");
        String page = map.get("page");
        String perPage = map.get("perPage");
        String beginTime = map.get("beginTime");
        String endTime = map.get("endTime");
        model.getMeasureRecordList(meterType, page, perPage, beginTime, endTime);
    }

    @Override
    public void getMeasureRecordListSuccess(MeasureRecordEntity entity) {
        view.getMeasureRecordListSuccess(entity);
    }

    @Override
    public void getMeasureRecordListFail(String msg) {
        view.getMeasureRecordListFail(msg);
    }
}
