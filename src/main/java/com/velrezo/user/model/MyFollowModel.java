/*
 * Builds the parameter map for a paged follow-list request and returns the parsed list or an error
 * message to the presenter through a queued callback.
 */
package com.velrezo.user.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.user.api.RetrofitUtils;
import com.velrezo.user.contract.MyFollowContract;
import com.velrezo.user.entity.MyFollowListEntity;
import com.velrezo.user.presenter.MyFollowPresenter;

import java.util.HashMap;
import java.util.Map;

public class MyFollowModel implements MyFollowContract.Model {

    private MyFollowPresenter mMyFollowPresenter;

    public MyFollowModel(MyFollowPresenter myFollowPresenter) {
        this.mMyFollowPresenter = myFollowPresenter;
    }

    @Override
    public void getMyFollow(int patientId, int currentPage, int pageSize) {
        Map<String, Integer> request = new HashMap<>();
        // A patientId of -1 means no patient filter, so the key is left out of the map rather than
        // sent. For example, getMyFollow(-1, 1, 10) sends only currentPage=1 and pageSize=10,
        // while getMyFollow(7, 1, 10) also sends patientId=7.
        if (patientId != -1){
            request.put("patientId", patientId);
        }
        // The paging values are always included and are not range-checked here.
        request.put("currentPage", currentPage);
        request.put("pageSize", pageSize);
        RetrofitUtils.getInstance().getFlowerApi()
                .getMyFollow(request)
                .enqueue(new MyCallback<MyFollowListEntity>() {
                    @Override
                    public void onSuccessful(MyFollowListEntity myFollowListEntity) {
                        mMyFollowPresenter.getMyFollowSuccess(myFollowListEntity);
                    }

                    @Override
                    public void onError(String msg) {
                        mMyFollowPresenter.getMyFollowFail(msg);
                    }
                });
    }
}
