/*
 * Declares the Retrofit requests of the user side: sign-up, login and password reset, orders and
 * payment, family members, follow-ups, reminders and reviews. Each path starts with "/", so
 * Retrofit resolves it against the host of the base URL and drops any path the base URL has. Some
 * endpoints are declared twice, once as a Call and once as an RxJava Observable of Response; both
 * send the same request, so callers can use either style. Null @Field and @Query values are left
 * out of the request.
 */
package com.velrezo.user.api;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.entity.SmartFile;
import com.velrezo.common.network.Response;
import com.velrezo.user.entity.AddOrderListEntity;
import com.velrezo.user.entity.AddTalkEntity;
import com.velrezo.user.entity.CityEntity;
import com.velrezo.user.entity.ConsultationEntity;
import com.velrezo.user.entity.FamilyManageListEntity;
import com.velrezo.user.entity.FollowAddPackageEntity;
import com.velrezo.user.entity.FollowDetailEntity;
import com.velrezo.user.entity.ForgetPasswordEntity;
import com.velrezo.user.entity.LabelListEntity;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.entity.MyCommentsEntityList;
import com.velrezo.user.entity.MyDoctorListEntity;
import com.velrezo.user.entity.MyFollowListEntity;
import com.velrezo.user.entity.NewLoginEntity;
import com.velrezo.user.entity.OrderDetailEntity;
import com.velrezo.user.entity.OrderListEntity;
import com.velrezo.user.entity.OrderPayStatusEntity;
import com.velrezo.user.entity.OrderPlanEntity;
import com.velrezo.user.entity.PainfoListEntity;
import com.velrezo.user.entity.PayEntity;
import com.velrezo.user.entity.SourceTipListEntity;
import com.velrezo.user.entity.SourceTipRecordListEntity;
import com.velrezo.user.entity.SpecialOrderListEntity;
import com.velrezo.user.entity.TalkInfoEntityList;
import com.velrezo.user.entity.UpdateInfoEntity;
import com.velrezo.user.entity.UserInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Employee {
    /**
     * This SMS request returns an Observable of Response, while the /gLogin sendSms request
     * returns a Call of BaseEntity.
     */
    @GET("/patientApi/v2.0/sms/sendSms")
    Observable<Response> getSms(@Query("mobile") String mobile);

    @FormUrlEncoded
    @POST("/gLogin/register")
    Call<BaseEntity> register(@Field("mobile") String phone, @Field("password") String password, @Field("smsCode") String smsCode);

    @FormUrlEncoded
    @POST("/gLogin/forgetPass")
    Call<ForgetPasswordEntity> forgetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("smsCode") String smsCode);
    /**
     * Same path and fields as forgetPassword, read as the shared Response type through an
     * Observable.
     */
    @FormUrlEncoded
    @POST("/gLogin/forgetPass")
    Observable<Response> forgetPassword2(@Field("mobile") String mobile, @Field("password") String password, @Field("smsCode") String smsCode);
    /**
     * loginType is sent as a number next to both the password and the SMS code; whichever of the
     * two is null is left out of the form.
     */
    @FormUrlEncoded
    @POST("/gLogin/login")
    Call<LoginEntity> login(@Field("mobile") String mobile, @Field("loginType") int loginType, @Field("password") String password, @Field("smsCode") String smsCode);

    @GET("/gLogin/logout")
    Call<BaseEntity> logout(@Query("userId") int userId);

    @GET("/gLogin/sendSms")
    Call<BaseEntity> getVerifyCode(@Query("mobile") String mobile);

    @GET("/app/order/cisearch")
    Call<CityEntity> getCityList();

    /**
     * This list pages with page and perPage, while the order lists use currentPage and pageSize;
     * each name must match its endpoint.
     */
    @GET("/app/mydoctor/list")
    Call<MyDoctorListEntity> getMyDoctorList(@Query("userId") int userId, @Query("patientId") int patientId, @Query("searchType") int searchType, @Query("page") int page, @Query("perPage") int perPage);

    @FormUrlEncoded
    @POST("/patientApi/api/order/list")
    Call<OrderListEntity> getOrderList(@Field("type") int type, @Field("userId") int userId, @Field("currentPage") int currentPage, @Field("pageSize") int pageSize, @Field("status") int status);
    /**
     * Takes the same paging and status names as getOrderList, but as query parameters of a GET
     * instead of form fields of a POST.
     */
    @GET("/patientApi/special/orderlist")
    Call<SpecialOrderListEntity> getSpecialOrderList(@Query("userId") int userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("status") int status);
    /**
     * The order number fills {orderNum} in the path, URL-encoded by Retrofit, and the POST carries
     * no fields.
     */
    @POST("/patientApi/api/order/inquiryOrderDetail/{orderNum}")
    Call<OrderDetailEntity> getOrderDetail(@Path("orderNum") String orderNum);

    @GET("/app/mydoctor/painfo")
    Call<PainfoListEntity> getPainfo(@Query("userId") int userId);

    /**
     * Takes no user id, unlike the history request below.
     */
    @GET("/patientApi/useralert/doctors")
    Call<SourceTipListEntity> getSoruceTipList();

    /**
     * Each map entry goes out as its own multipart part, named by its key.
     */
    @Multipart
    @POST("/patientApi/useralert/setalert")
    Call<BaseEntity> setSourceStatus(@PartMap Map<String, Integer> param);

    @GET("/patientApi/useralert/historys")
    Call<SourceTipRecordListEntity> getSoruceTipRecordList(@Query("userId") int userId);

    @Multipart
    @POST("/patientApi/api/user/updateInfo")
    Call<UpdateInfoEntity> updateInfo(@PartMap Map<String, String> params, @Part() List<MultipartBody.Part> partList);

    /**
     * Without files the request is still multipart, with each map entry sent as a text part named
     * by its key.
     */
    @Multipart
    @POST("/patientApi/api/user/updateInfo")
    Call<UpdateInfoEntity> updateInfo(@PartMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/patientApi/api/user/updatemobile")
    Call<BaseEntity> updateMobile(@Field("userId") int userId, @Field("oldMobile") String oldMobile,
                                  @Field("newMobile") String newMobile, @Field("isSynchro") int isSynchro,
                                  @Field("smsCode") String smsCode);
    @FormUrlEncoded
    @POST("/patientApi/api/user/getUserInfo")
    Call<UserInfoBean> getUserInfo(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("/patientApi/api/user/authentication")
    Call<BaseEntity> authentication(@Field("userId") int userId, @Field("realname") String realname, @Field("idcard") String idcard);

    @GET("/patientApi/follow/addorderlist")
    Call<AddOrderListEntity> getAddOrderList(@Query("userId") int userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Same path as getAddOrderList, without the userId query.
     */
    @GET("/patientApi/follow/addorderlist")
    Observable<Response<List<FollowAddPackageEntity>>> getFollowAddPackageList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Same path and field as getAddTalk, read as the shared Response with a String.
     */
    @FormUrlEncoded
    @POST("/patientApi/follow/addtalk")
    Observable<Response<String>> buyAddPackage(@Field("orderplanId") int orderplanId);

    /**
     * Each map entry becomes a query parameter named by its key.
     */
    @GET("/patientApi/follow/orderlist")
    Call<MyFollowListEntity> getMyFollow(@QueryMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("/patientApi/follow/addtalk")
    Call<AddTalkEntity> getAddTalk(@Field("orderplanId") int orderplanId);

    @GET("/patientApi/follow/talkInfo")
    Call<TalkInfoEntityList> getTalkInfo(@Query("orderplanId") int orderplanId);
    /**
     * Same request as getTalkInfo, read as a FollowDetailEntity inside the shared Response.
     */
    @GET("/patientApi/follow/talkInfo")
    Observable<Response<FollowDetailEntity>> getMyFollowDetail(@Query("orderplanId") int orderplanId);
    @FormUrlEncoded
    @POST("/patientApi/follow/answer")
    Call<BaseEntity> getFollowAnswer(@Field("orderplanId") int orderplanId, @Field("talkContent") String talkContent);
    /**
     * Same path and fields as getFollowAnswer.
     */
    @FormUrlEncoded
    @POST("/patientApi/follow/answer")
    Observable<Response> answerFollow(@Field("orderplanId") int orderplanId, @Field("talkContent") String talkContent);

    @FormUrlEncoded
    @POST("/patientApi/api/order/cancelOrder")
    Call<BaseEntity> cancelOrder(@Field("orderNum") String orderNum, @Field("type") int type);

    @FormUrlEncoded
    @POST("/patientApi/api/patient/checkmobile")
    Call<BaseEntity> checkMoble(@Field("patientId") int patientId, @Field("patientMobile") String mobile, @Field("smsCode") int code);

    /**
     * The mobile, the address and the user id go with each update; a null mobile or address is
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("/patientApi/api/patient/updatepatient")
    Call<BaseEntity> updatePatient(@Field("patientId") int patientId, @Field("patientMobile") String mobile, @Field("patientAddr") String address, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("/patientApi/api/patient/deletepatient")
    Call<BaseEntity> deletePatient(@Field("patientId") int patientId, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("/patientApi/api/patient/addpatient")
    Call<BaseEntity> addFamily(@Field("patientName") String patientName, @Field("idCard") String idCard,
                               @Field("sex") int sex, @Field("age") int age,
                               @Field("patientAddr") String patietnAddr, @Field("lat") String lat,
                               @Field("lng") String lng, @Field("patientMobile") String patientMobile,
                               @Field("smsCode") String smsCode, @Field("defaultType") int defaultType,
                               @Field("userId") int userId);

    @GET("/patientApi/api/patient/mypatient")
    Call<FamilyManageListEntity> getFamilyManageList(@Query("userId") int userId);

    /**
     * Each RequestBody in the map becomes a part named by its key and keeps its own content type.
     */
    @POST("/patientApi/evaluations/orderEvaluation")
    @Multipart
    Observable<Response> publishAppraise(@PartMap() Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("/patientApi/evaluations/getMyEvaluation")
    Call<MyCommentsEntityList> getMyCommentsList(@Field("userId") int userId);

    @FormUrlEncoded
    @POST("/patientApi/evaluations/getLabelList")
    Observable<Response<List<LabelListEntity>>> getLabelList(@Field("type") int type);


    @GET("/gabi/meter/uploadList")
    Observable<Response<List<SmartFile>>> getSmartList();

    /**
     * The annotation gives the wire name, so the parameter id is sent as doctorId.
     */
    @GET("/patientApi/api/doctor/consultation")
    Observable<Response<ConsultationEntity>> getConsultation(@Query("doctorId") int id);

    @GET("/patientApi/follow/orderpaystatus")
    Call<OrderPayStatusEntity> getOrderPayStatus(@Query("orderNum") String orderNum);

    @GET("/patientApi/aliPay/appPay")
    Call<PayEntity> getAppPaySign(@Query("orderNum") String orderNum);

    @GET("/patientApi/follow/orderplan")
    Call<OrderPlanEntity> getFollowUpLog(@Query("orderNum") String orderNum);

    @FormUrlEncoded
    @POST("/patientApi/wxPay/appPay")
    Observable<Response<String>> getWxPay(@Field("orderNum") String orderNum);

    //-------------------------新的登陆----------------------

    @POST("/patientApi/v2.0/patientLogin/login")
    Observable<Response<NewLoginEntity>> newLogin(@Body RequestBody jsonBody);

}
