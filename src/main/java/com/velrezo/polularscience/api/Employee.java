/*
 * Declares the Retrofit requests of the articles tab: one for the banner and one for a page of
 * recommended articles, chosen by pageNum with pageSize items per page.
 */
package com.velrezo.polularscience.api;

import com.velrezo.polularscience.entity.BannerEntity;
import com.velrezo.polularscience.entity.RecommendListEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend requests of the articles tab.
 */
public interface Employee {

    @GET("/patientApi/api/science/banner")
    Call<BannerEntity> getBanner();

    @GET("/patientApi/api/science/recommend")
    Call<RecommendListEntity> getRecommend(@Query("pageNum") int pageNum,
                                           @Query("pageSize") int pageSize);
}
