package com.velrezo.polularscience.contract;

import com.velrezo.polularscience.entity.BannerEntity;
import com.velrezo.polularscience.entity.RecommendListEntity;

import java.util.List;

/**
 * The articles tab: a banner and a paged list of recommended articles.
 */
public interface PolularScienceContract {

    interface View {
        void getBannerSuccess(BannerEntity bannerEntity);

        void getBannerFail(String msg);

        void getRecommendSuccess(List<RecommendListEntity.DataBean> dataBeanList);

        void getRecommendFail(String msg);
    }

    interface Presenter {
        void getBanner();

        void getBannerSuccess(BannerEntity bannerEntity);

        void getBannerFail(String msg);

        /**
         * @param loadType 0 refreshes (page 1), 1 loads the next page
         */
        void getRecommend(int loadType);

        void getRecommendSuccess(RecommendListEntity recommendListEntity);

        void getRecommendFail(String msg);
    }
}
