/*
 * Sends the two article-tab requests through the shared NetworkManager and passes each reply, or
 * the error message, to the presenter given at construction. Both calls return at once, and the
 * presenter hears back through the callbacks when the reply arrives. The model keeps no state of
 * its own beyond the presenter.
 */
package com.velrezo.polularscience.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.polularscience.api.Employee;
import com.velrezo.polularscience.entity.BannerEntity;
import com.velrezo.polularscience.entity.RecommendListEntity;
import com.velrezo.polularscience.presenter.PolularSciencePresenter;

/**
 * Loads the banner and the pages of recommended articles, and hands each reply to the presenter.
 */
public class PolularScienceModel {
    /**
     * Every page asks for 10 articles.
     */
    private static final int PAGE_SIZE = 10;

    private PolularSciencePresenter polularSciencePresenter;

    public PolularScienceModel(PolularSciencePresenter polularSciencePresenter) {
        this.polularSciencePresenter = polularSciencePresenter;
    }

    public void getBanner() {
        // A new request proxy is built for each call; the callback answers success or error for
        // that reply alone.
        NetworkManager.getInstance().create(Employee.class).getBanner().enqueue(new MyCallback<BannerEntity>() {
            @Override
            public void onSuccessful(BannerEntity bannerEntity) {
                polularSciencePresenter.getBannerSuccess(bannerEntity);
            }

            @Override
            public void onError(String msg) {
                polularSciencePresenter.getBannerFail(msg);
            }
        });
    }

    /**
     * page goes out unchanged as pageNum; the presenter chooses it, so loading more depends on the
     * presenter counting pages.
     */
    public void getRecommend(int page) {
        NetworkManager.getInstance().create(Employee.class).getRecommend(page, PAGE_SIZE).enqueue(new MyCallback<RecommendListEntity>() {
            @Override
            public void onSuccessful(RecommendListEntity recommendListEntity) {
                polularSciencePresenter.getRecommendSuccess(recommendListEntity);
            }

            @Override
            public void onError(String msg) {
                polularSciencePresenter.getRecommendFail(msg);
            }
        });
    }
}
