/*
 * Declares the message module's HTTP endpoints for Retrofit, and NetworkManager creates the
 * implementation. The first four return RxJava Observables that wrap a Response envelope. The last
 * three return Calls of the entity itself, which the models in this module enqueue with
 * MyCallback.
 */
package com.velrezo.message.api;

import com.hyphenate.easeui.entity.OrderDetailEntity;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.network.Response;
import com.velrezo.message.entity.DoctorAdviceEntity;
import com.velrezo.message.entity.FriendInfoEntity;
import com.velrezo.message.entity.MessageListEntity;
import com.velrezo.message.entity.YyMsgDetail;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Employee {
    @GET("/patientApi/api/order/orderInfo")
    Observable<Response<YyMsgDetail>> getOrderInfo(@Query("orderNum") String orderNum);

    @GET("/patientApi/api/doctorAdvice/list")
    Observable<Response<DoctorAdviceEntity>> getDoctorAdviceList(@Query("userId") int userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/patientApi/api/friend/info")
    Observable<Response<FriendInfoEntity>> getFriendInfo(@Query("doctorId") int doctorId);

    /**
     * This is a form-encoded POST, so status and friendId travel in the request body rather than
     * the query.
     */
    @FormUrlEncoded
    @POST("/patientApi/api/friend/acceptOrRefuse")
    Observable<Response<Object>> acceptOrRefuseFriend(@Field("status") int status, @Field("friendId") int friendId);

    /**
     * Paged: pageNum and pageSize choose the page, and type selects which kind of message list
     * comes back.
     */
    @GET("/patientApi/api/message/list")
    Call<MessageListEntity> getMessageList(@Query("userId") int userId, @Query("type") int type, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/patientApi/api/order/groupOrderDetail")
    Call<OrderDetailEntity> getOrderDetail(@Query("userId") int userId, @Query("hxGroupId") String hxGroupId);

    @GET("/gLogin/logout")
    Call<BaseEntity> logout(@Query("userId") int userId);
}
