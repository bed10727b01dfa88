/*
 * Reads and saves data analysis for measurements. getDataAnalysis sends a meter type, a time type
 * and four reading values (sugar, high pressure, low pressure, heart), all as strings.
 * saveDataAnalysis posts a map the caller builds. Both enqueue their request and report through
 * separate success and fail methods on the presenter given at construction, and nothing here makes
 * a save wait for a read.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DataAnalysisContract;
import com.velrezo.home.entity.DataAnalysisiEntity;
import com.velrezo.home.presenter.MyAnalysisPresenter;

import java.util.Map;

public class MyAnalysisModel implements DataAnalysisContract.Model {

    private MyAnalysisPresenter presenter;

    public MyAnalysisModel(MyAnalysisPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void getDataAnalysis(String meterType, String timeType, String
            sugar, String highPressure, String lowPressure, String heart) {
        // The six strings are passed positionally, so swapping highPressure and lowPressure at a
        // call site would still compile.
        RetrofitUtils.getInstance().getFlowerApi().getMyDataAnalysis(meterType,timeType,sugar,highPressure,lowPressure,heart)
                .enqueue(new MyCallback<DataAnalysisiEntity>() {
                    @Override
                    public void onSuccessful(DataAnalysisiEntity entity) {
                        presenter.getDataAnalysisSuccess(entity);
                    }

                    @Override
                    public void onError(String msg) {
                        presenter.getDataAnalysisFail(msg);
                    }
                });
    }

    @Override
    public void saveDataAnalysis(Map<String,String> map) {
        // The map's keys and values go out as the caller built them; the BaseEntity reply is
        // forwarded without reading its code.
        RetrofitUtils.getInstance().getFlowerApi().saveAnalysis(map).enqueue(new MyCallback<BaseEntity>() {
            @Override
            public void onSuccessful(BaseEntity entity) {
                presenter.saveDataAnalysisSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                presenter.saveDataAnalysisFail(msg);
            }
        });
    }
}
