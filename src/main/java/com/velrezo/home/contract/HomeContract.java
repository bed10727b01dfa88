/*
 * Declares roles for a home screen with five independent loads: banner, recommendations, doctors,
 * claiming a coupon and querying whether it was claimed. Each call has its own Success and Fail
 * pair on both the Presenter and the View. The Model answers through the Presenter, which passes
 * the result to the View.
 */
package com.velrezo.home.contract;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.entity.BannerEntity;
import com.velrezo.home.entity.CouponIsGetEntity;
import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.entity.DoctorListEntity2;
import com.velrezo.home.entity.RecommendListEntity;

import java.util.List;

public interface HomeContract {
    interface View {
        /**
         * Banner and recommendation entities arrive with the same types the Presenter receives.
         */
        void getBannerSuccess(BannerEntity bannerEntity);
        void getBannerFail(String message);

        void getRecommendSuccess(RecommendListEntity recommendListEntity);
        void getRecommendFail(String msg);

        /**
         * Gets the List<DoctorEntity2> that the Presenter takes out of a DoctorListEntity2.
         */
        void getDoctorSuccess(List<DoctorEntity2> doctorList);
        void getDoctorFail(String message);

        void getCouponSuccess(BaseEntity e);
        void getCouponFail(String message);

        void queryGetCouponStatusSuccess(CouponIsGetEntity couponIsGetEntity);
        void queryGetCouponStatusFail(String message);
    }

    interface Model {
        void getBanner();
        void getRecommend();
        void getDoctor(int userId,int searchType,int page,int perPage);
        void getCoupon(int userId);
        void queryGetCouponStatus(int userId);
    }

    interface Presenter {
        void getBanner();
        void getBannerSuccess(BannerEntity bannerEntity);
        void getBannerFail(String message);

        void getRecommend();
        void getRecommendSuccess(RecommendListEntity recommendListEntity);
        void getRecommendFail(String message);

        /**
         * Only the load type comes in. The Model's userId, searchType, page and perPage must be
         * supplied by the Presenter.
         */
        void getDoctor(int loadType);
        /**
         * Gets the wrapper entity, and the Presenter must unwrap it before calling the View.
         */
        void getDoctorSuccess(DoctorListEntity2 doctorListEntity2);
        void getDoctorFail(String message);

        /**
         * Replies with a bare BaseEntity. A coupon's state comes only as a CouponIsGetEntity from
         * queryGetCouponStatus. Both calls are keyed by userId.
         */
        void getCoupon(int userId);
        void getCouponSuccess(BaseEntity baseEntity);
        void getCouponFail(String message);

        void queryGetCouponStatus(int userId);
        void queryGetCouponStatusSuccess(CouponIsGetEntity couponIsGetEntity);
        void queryGetCouponStatusFail(String message);
    }
}
