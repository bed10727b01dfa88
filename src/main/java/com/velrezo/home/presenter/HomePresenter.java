/*
 * Drives the home screen. Banner, recommendations, coupon status and coupon claiming each pass
 * straight from the model to the view. The doctor list is paged: getDoctor sets loadType and page,
 * then requests it with the stored user id, a fixed search type and 10 per page. The doctor
 * callbacks read that shared state, so each response is handled against the latest request.
 */
package com.velrezo.home.presenter;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.home.contract.HomeContract;
import com.velrezo.home.entity.BannerEntity;
import com.velrezo.home.entity.CouponIsGetEntity;
import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.entity.DoctorListEntity2;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.model.HomeModel;

import java.util.List;

public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View mView;
    private HomeModel homeModel;
    /**
     * getDoctor resets only for 0 and moves to the next page for any other value, but the
     * callbacks undo page only when this is exactly 1.
     */
    private int loadType = 1;// 上拉、下拉类型 0 从第一页开始加载 1 上拉加载
    private int page = 1;// 加载页数
    private int perPage = 10;//每页加载数量
    /**
     * Sent with every doctor request; nothing in this class changes it.
     */
    private int searchType = 3;
    /**
     * Set from the first loadType 0 response and appended to on later pages.
     */
    private List<DoctorEntity2> mDoctorEntity2s;

    public HomePresenter(HomeContract.View view){
        mView =view ;
        homeModel = new HomeModel(this);
    }
    @Override
    public void getBanner() {
        homeModel.getBanner();

    }

    @Override
    public void getBannerSuccess(BannerEntity bannerEntity) {
        mView.getBannerSuccess(bannerEntity);
    }

    @Override
    public void getBannerFail(String message) {
        mView.getBannerFail(message);
    }

    @Override
    public void getDoctor(int type) {
        loadType = type;
        // For example, at page 2 a call with type 1 requests page 3, and a call with type 0
        // requests page 1.
        if(type==0){
            page=1;
        }else{
            page++;
        }

        homeModel.getDoctor(UserInfoSPManager.getInstance().getUserId(),searchType,page,perPage);
    }

    @Override
    public void getDoctorSuccess(DoctorListEntity2 doctorListEntity2) {
        // Here an empty list counts as failure for both load types. An empty refresh keeps the
        // previous list, and the view gets a failure with an empty message.
        if(doctorListEntity2!=null && doctorListEntity2.getData()!=null && doctorListEntity2.getData().size()!=0){
            if(loadType==0){
                mDoctorEntity2s = doctorListEntity2.getData();
            }else{
                mDoctorEntity2s.addAll(doctorListEntity2.getData());
            }
            mView.getDoctorSuccess(mDoctorEntity2s);
        }else{
            // A refresh needs no undo because page is already 1.
            if(loadType==1){
                page--;
            }
            mView.getDoctorFail("");
        }

    }

    @Override
    public void getDoctorFail(String message) {
        // Same undo as an empty result, so the next pull-up retries the same page.
        if(loadType==1){
            page--;
        }
        mView.getDoctorFail(message);
    }

    @Override
    public void getRecommend() {
        homeModel.getRecommend();
    }

    @Override
    public void getRecommendSuccess(RecommendListEntity recommendListEntity) {
        mView.getRecommendSuccess(recommendListEntity);
    }

    @Override
    public void getRecommendFail(String message) {
        mView.getRecommendFail(message);
    }

    @Override
    public void queryGetCouponStatus(int userId) {
        // The coupon calls take the user id from the caller, while getDoctor reads the stored id.
        homeModel.queryGetCouponStatus(userId);
    }

    @Override
    public void queryGetCouponStatusSuccess(CouponIsGetEntity couponIsGetEntity) {
        mView.queryGetCouponStatusSuccess(couponIsGetEntity);
    }

    @Override
    public void queryGetCouponStatusFail(String message) {
        mView.queryGetCouponStatusFail(message);
    }

    @Override
    public void getCoupon(int userId) {
        homeModel.getCoupon(userId);
    }

    @Override
    public void getCouponSuccess(BaseEntity baseEntity) {
        mView.getCouponSuccess(baseEntity);
    }

    @Override
    public void getCouponFail(String message) {
        mView.getCouponFail(message);
    }
}
