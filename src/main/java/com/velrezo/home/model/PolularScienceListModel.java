/*
 * Fetches a RecommendListEntity for a given type through the shared Retrofit API and hands the
 * outcome to the presenter passed in at construction, either the entity or an error message.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.PolularScienceListContract;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.presenter.PolularScienceListPresenter;

public class PolularScienceListModel implements PolularScienceListContract.Model {

    /**
     * Receives every result; set once in the constructor and then used only from the asynchronous
     * callbacks.
     */
    private PolularScienceListPresenter polularScienceListPresenter;

    public PolularScienceListModel(PolularScienceListPresenter polularScienceListPresenter) {
        this.polularScienceListPresenter = polularScienceListPresenter;
    }

    @Override
    public void getPolularScienceList(int type) {
        // enqueue runs the call asynchronously, so this method returns before any reply arrives;
        // type goes to the API unchanged.
        RetrofitUtils.getInstance().getFlowerApi().getPolularScienceList(type).enqueue(new MyCallback<RecommendListEntity>() {
            @Override
            public void onSuccessful(RecommendListEntity recommendListEntity) {
                polularScienceListPresenter.getPolularScienceListSuccess(recommendListEntity);
            }

            @Override
            public void onError(String msg) {
                polularScienceListPresenter.getPolularScienceListFail(msg);
            }
        });
    }
}
