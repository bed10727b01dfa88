/*
 * Fetches a list for a given type through a model built with this presenter as its callback
 * target. On success the view receives only getData of the response; a failure message passes
 * through unchanged.
 */
package com.velrezo.home.presenter;

import com.velrezo.home.contract.PolularScienceListContract;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.model.PolularScienceListModel;

/**
 * No paging here: each call fetches the list for the given type.
 */
public class PolularScienceListPresenter implements PolularScienceListContract.Presenter {

    private PolularScienceListContract.View mView;
    private PolularScienceListModel polularScienceListModel;

    public PolularScienceListPresenter(PolularScienceListContract.View view){
        mView =view ;
        polularScienceListModel = new PolularScienceListModel(this);
    }

    @Override
    public void getPolularScienceList(int type) {
        polularScienceListModel.getPolularScienceList(type);
    }

    @Override
    public void getPolularScienceListSuccess(RecommendListEntity recommendListEntity) {
        // The view never sees the wrapper entity, only its data list.
        mView.getPolularScienceListSuccess(recommendListEntity.getData());
    }

    @Override
    public void getPolularScienceListFail(String message) {
        mView.getPolularScienceListFail(message);
    }
}
