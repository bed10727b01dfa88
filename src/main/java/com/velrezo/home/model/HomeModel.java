/*
 * Loads the home screen's data: banners, a doctor list for a user, recommendations and the user's
 * coupon-claim status. It also claims a coupon. Each method enqueues one independent request and
 * forwards the entity or the error message to the matching success or fail method of the presenter
 * given at construction. No method keeps state. queryGetCouponStatus and getCoupon are separate
 * calls, and nothing here makes the claim wait for the status check.
 */
package com.velrezo.home.model;

import android.util.Log;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.HomeContract;
import com.velrezo.home.entity.BannerEntity;
import com.velrezo.home.entity.CouponIsGetEntity;
import com.velrezo.home.entity.DoctorListEntity2;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.presenter.HomePresenter;

public class HomeModel implements HomeContract.Model {

    private HomePresenter homePresenter;

    public HomeModel(HomePresenter homePresenter){
        this.homePresenter = homePresenter;
    }

    @Override
    public void getBanner() {
        // Logs the requested path at error level under the tag HomeModel before the request is
        // queued.
        Log.e("HomeModel","/patientApi/api/firstpage/banner");
        RetrofitUtils.getInstance().getFlowerApi().getBanner().enqueue(new MyCallback<BannerEntity>() {
            @Override
            public void onSuccessful(BannerEntity bannerEntity) {
                homePresenter.getBannerSuccess(bannerEntity);
            }

            @Override
            public void onError(String msg) {
                homePresenter.getBannerFail(msg);
            }
        });
    }

    /**
     * With the fixed values, each call requests search type 4, page 1 and ten per page for the
     * given user, whatever searchType, page and perPage the caller passes.
     */
    @Override
    public void getDoctor(int userId,int searchType, int page, int perPage) {
        // Only the first argument is used; the rest of the query is fixed
        RetrofitUtils.getInstance().getFlowerApi().getDoctor(userId, 4, 1, 10).enqueue(new MyCallback<DoctorListEntity2>() {
            @Override
            public void onSuccessful(DoctorListEntity2 doctorListEntity2) {
                homePresenter.getDoctorSuccess(doctorListEntity2);
            }

            @Override
            public void onError(String msg) {
                homePresenter.getDoctorFail(msg);
            }
        });
    }

    @Override
    public void getRecommend() {
        // Takes no user id, so every user's screen issues the same recommendation request.
        RetrofitUtils.getInstance().getFlowerApi().getRecommend().enqueue(new MyCallback<RecommendListEntity>() {
            @Override
            public void onSuccessful(RecommendListEntity recommendListEntity) {
                homePresenter.getRecommendSuccess(recommendListEntity);
            }

            @Override
            public void onError(String msg) {
                homePresenter.getRecommendFail(msg);
            }
        });
    }

    @Override
    public void queryGetCouponStatus(int userId) {
        // Only reports the status entity; deciding whether to offer getCoupon is left to the
        // presenter.
        RetrofitUtils.getInstance().getFlowerApi().queryGetCouponStatus(userId).enqueue(new MyCallback<CouponIsGetEntity>() {
            @Override
            public void onSuccessful(CouponIsGetEntity entity) {
                homePresenter.queryGetCouponStatusSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                homePresenter.queryGetCouponStatusFail(msg);
            }
        });
    }

    @Override
    public void getCoupon(int userId) {
        // The claim reply is a BaseEntity forwarded to getCouponSuccess without reading its code.
        RetrofitUtils.getInstance().getFlowerApi().getCoupon(userId).enqueue(new MyCallback<BaseEntity>() {
            @Override
            public void onSuccessful(BaseEntity entity) {
                homePresenter.getCouponSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                homePresenter.getCouponFail(msg);
            }
        });
    }
}
