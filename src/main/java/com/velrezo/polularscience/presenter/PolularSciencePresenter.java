/*
 * Connects the popular-science view to its model: the view's banner and recommendation requests go
 * to a model built with this presenter as its callback, and the model's success and failure
 * callbacks are passed on to the view. For recommendations it keeps the page number and the loaded
 * list. Load type 0 restarts at page 1 and replaces the list; load type 1 advances the page and
 * appends to it. The request and its callback share the page and load type, so one request should
 * finish before the next one starts.
 */
package com.velrezo.polularscience.presenter;

import com.velrezo.polularscience.contract.PolularScienceContract;
import com.velrezo.polularscience.entity.BannerEntity;
import com.velrezo.polularscience.entity.RecommendListEntity;
import com.velrezo.polularscience.model.PolularScienceModel;

import java.util.List;

public class PolularSciencePresenter implements PolularScienceContract.Presenter {
    /**
     * Overwritten by every getRecommend call; the callbacks read it to decide whether to roll back
     * the page and whether to replace or append.
     */
    private int loadType = 1;
    private int page = 1;
    /**
     * The list handed to the view; later pages are appended to this same object.
     */
    private List<RecommendListEntity.DataBean> dataBeanList;
    private PolularScienceModel polularScienceModel;
    private PolularScienceContract.View mView;

    public PolularSciencePresenter(PolularScienceContract.View view) {
        this.mView = view;
        this.polularScienceModel = new PolularScienceModel(this);
    }

    @Override
    public void getBanner() {
        polularScienceModel.getBanner();
    }

    @Override
    public void getBannerSuccess(BannerEntity bannerEntity) {
        mView.getBannerSuccess(bannerEntity);
    }

    @Override
    public void getBannerFail(String msg) {
        mView.getBannerFail(msg);
    }

    @Override
    public void getRecommend(int loadType) {
        this.loadType = loadType;
        if (loadType == 0) {
            page = 1;
        } else {
            // Example: after a refresh loads page 1, two load-mores request pages 2 and 3.
            page++;
        }
        polularScienceModel.getRecommend(page);
    }

    @Override
    public void getRecommendSuccess(RecommendListEntity recommendListEntity) {
        if (recommendListEntity == null || recommendListEntity.getData() == null
                || recommendListEntity.getData().size() == 0) {
            // Nothing loaded: roll back the page advanced by a load-more request
            if (loadType == 1) {
                page--;
            }
            mView.getRecommendFail("");
            return;
        }
        // Refresh adopts the response's list; load-more appends to it, or adopts it when no list
        // has been loaded yet.
        if (loadType == 0 || dataBeanList == null) {
            dataBeanList = recommendListEntity.getData();
        } else {
            dataBeanList.addAll(recommendListEntity.getData());
        }
        mView.getRecommendSuccess(dataBeanList);
    }

    @Override
    public void getRecommendFail(String msg) {
        // Undo the advance so the next load-more retries the same page; e.g. a failed page 3
        // leaves page at 2, and the retry requests 3 again.
        if (loadType == 1) {
            page--;
        }
        mView.getRecommendFail(msg);
    }
}
