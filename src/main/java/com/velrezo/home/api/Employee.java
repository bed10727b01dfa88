/*
 * Declares the app's HTTP endpoints as a Retrofit service interface; a Retrofit proxy turns each
 * method into one request. The annotations on a method decide the encoding: @GET with @Query
 * builds a query string, @FormUrlEncoded with @Field builds a URL-encoded form body, and
 * @Multipart with @Part or @PartMap builds a multipart body. Methods returning Call send nothing
 * until the caller executes or enqueues the Call. Methods returning Observable send their request
 * on each subscription, and need an RxJava call adapter registered on the Retrofit instance.
 * Several paths appear more than once with different parameter sets or result types, so callers
 * choose the overload whose response shape they expect. downloadFile uses @Url to replace the
 * whole path and @Streaming so the body can be read as it arrives.
 */
package com.velrezo.home.api;

import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.network.Response;
import com.velrezo.home.entity.AreaEntity;
import com.velrezo.home.entity.BannerEntity;
import com.velrezo.home.entity.BookDateListEntity;
import com.velrezo.home.entity.BookListEntity;
import com.velrezo.home.entity.CaseReportReviewEntity;
import com.velrezo.home.entity.ChartDataEntity;
import com.velrezo.home.entity.CityListEntity;
import com.velrezo.home.entity.CommentListEntity;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.CouponIsGetEntity;
import com.velrezo.home.entity.CustomReportDetailEntity;
import com.velrezo.home.entity.CustomReportEntity;
import com.velrezo.home.entity.DataAnalysisiEntity;
import com.velrezo.home.entity.DeptListEntity;
import com.velrezo.home.entity.DoctorEntity;
import com.velrezo.home.entity.DoctorEvalutionList;
import com.velrezo.home.entity.DoctorInfoEntity;
import com.velrezo.home.entity.DoctorLabelCountList;
import com.velrezo.home.entity.DoctorListEntity;
import com.velrezo.home.entity.DoctorListEntity2;
import com.velrezo.home.entity.DoctorNoticeEntity;
import com.velrezo.home.entity.DoctorPageInfoBean;
import com.velrezo.home.entity.EvaluateContent;
import com.velrezo.home.entity.EvaluateType;
import com.velrezo.home.entity.FamilyManageListEntity;
import com.velrezo.home.entity.HealthReportEntity;
import com.velrezo.home.entity.HospitalEntity;
import com.velrezo.home.entity.HospitalListEntity;
import com.velrezo.home.entity.InquiryDynamicEntity;
import com.velrezo.home.entity.InquiryEntity;
import com.velrezo.home.entity.InterpretReportEntity;
import com.velrezo.home.entity.ManageEntity;
import com.velrezo.home.entity.ManagerDetailEntity;
import com.velrezo.home.entity.MeasureRecordEntity;
import com.velrezo.home.entity.MeterAnalysisEntity;
import com.velrezo.home.entity.MyDataListEntity;
import com.velrezo.home.entity.OrderNumberEntity;
import com.velrezo.home.entity.PatientListEntity;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.entity.ReportReviewDetailEntity;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.entity.SourceTipLightEntity;
import com.velrezo.home.entity.VipGoodsEntity;
import com.velrezo.home.entity.VipInterestEntity;
import com.velrezo.home.entity.VipMemberInfo;
import com.velrezo.home.entity.VipRecordListEntity;
import com.velrezo.home.entity.WeakReportEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求
 */
public interface Employee {

    /**
     * 便捷下单
     *
     * @param doctorId
     * @param userId
     * @param price
     * @param dateType
     * @param doctorAddr
     * @param bookingTime
     * @param week
     * @param patientId
     * @param ifFirst
     * @param queueNumber
     * @param predictTime
     * @param dateId
     * @param describe
     * @param numId
     * @return
     */
    @FormUrlEncoded
    @POST("/app/order/ordadd")
    Call<OrderNumberEntity> commitBookInfo(@Field("doctorId") int doctorId,
                                           @Field("userId") int userId,
                                           @Field("price") int price,
                                           @Field("dateType") int dateType,
                                           @Field("doctorAddr") String doctorAddr,
                                           @Field("bookingTime") String bookingTime,
                                           @Field("week") String week,
                                           @Field("patientId") int patientId,
                                           @Field("ifFirst") int ifFirst,
                                           @Field("queueNumber") int queueNumber,
                                           @Field("predictTime") String predictTime,
                                           @Field("dateId") int dateId,
                                           @Field("describe") String describe,
                                           @Field("numId") int numId
                                           );


    /**
     * 生成订单
     *
     * @param params map集合
     * @return
     */
    @Multipart
    @POST("/patientApi/api/order/createOrder")
    Call<OrderNumberEntity> createOrder(@PartMap Map<String, String> params);

    /**
     * 生成订单
     *
     * @param params map集合
     * @return
     */
    @Multipart
    @POST("/patientApi/api/order/createOrder")
    Call<OrderNumberEntity> createOrder(@PartMap Map<String, String> params,
                                        @Part List<MultipartBody.Part> file);


    /**
     * 智能分析
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("/gabi/meter/save")
    Call<BaseEntity> saveAnalysis(@PartMap Map<String, String> params);

    /**
     * 主页banner
     *
     * @return
     */
    @GET("/patientApi/api/firstpage/banner")
    Call<BannerEntity> getBanner();


    /**
     * 健康科普
     *
     * @return
     */
    @GET("/patientApi/api/firstpage/concent")
    Call<RecommendListEntity> getRecommend();

    /**
     * 邀请医生/获取推荐医生列表
     *
     * @return
     */
    @GET("/patientApi/api/doctor/specialistList/expertInquiry")
    Call<DoctorListEntity> getExpertDoctorList(@Query("currentPage") int currentPage,
                                               @Query("pageSize") int pageSize,
                                               @Query("sortOrder") int sortOrder,
                                               @Query("positionId") int positionId,
                                               @Query("isspecial") int isspecial,
                                               @Query("areaId") String areaId
    );


    /**
     * 专家推荐-医生列表
     * @return
     */
    @POST("/patientApi/api/doctor/specialistList/1")
    Call<DoctorListEntity> getExpertDoctorList();

    /**
     * 专家推荐-健康科普
     *
     * @return
     */
    @POST("/patientApi/api/doctor/specialistList/{type}")
    Call<RecommendListEntity> getPolularScienceList(@Path("type") int type);

    /**
     * 短期咨询
     *
     * @return
     */
    @POST("/patientApi/inquiry/1")
    Call<InquiryEntity> getPictureInquiry();

    /**
     * 电话咨询
     *
     * @return
     */
    @POST("/patientApi/inquiry/2")
    Call<InquiryEntity> getPhoneInquiry();

    /**
     * 领取新手礼包
     */
    @FormUrlEncoded
    @POST("/patientApi/homePage/receiveNewGiftBag")
    Call<BaseEntity> getCoupon(@Field("userId") int userId);

    /**
     * 判断是否领取新手礼包
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/homePage/ifGetNewGiftBag")
    Call<CouponIsGetEntity> queryGetCouponStatus(@Field("userId") int userId);

    /**
     * 核桃动态
     *
     * @return
     */
    @GET("/patientApi/inquiry/dynamics")
    Call<InquiryDynamicEntity> getInquiryDynamic();


    /**
     * 案例报告, 报告解读
     *
     * @return
     */
    @GET("/patientApi/report/caselist")
    Call<CaseReportReviewEntity> getInterpretReport();

    /**
     * 案例报告列表
     *
     * @param userId
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("/patientApi/report/caselist")
    Call<CaseReportReviewEntity> getReportReview(@Query("userId") int userId,
                                                 @Query("currentPage") int currentPage,
                                                 @Query("pageSize") int pageSize);

    /**
     * 案例报告详情
     *
     * @param caseNum
     * @return
     */
    @GET("/patientApi/case/caseInfo")
    Call<ReportReviewDetailEntity> getCaseInfo(@Query("caseNum") String caseNum);


    /**
     * 医生筛选
     *
     * @param currentPage 页数
     * @param pageSize    每页数量
     * @param rangeType   距离id
     * @param sortOrder   排序id
     * @param positionId  职称id
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/api/doctor/localdoctor")
    Call<DoctorListEntity> getLocalDoctorList(@Field("currentPage") int currentPage,
                                              @Field("pageSize") int pageSize,
                                              @Field("rangeType") int rangeType,
                                              @Field("lat") String lat,
                                              @Field("lng") String lng,
                                              @Field("sortOrder") int sortOrder,
                                              @Field("positionId") int positionId,
                                              @Field("isspecial") int isspecial);

    /**
     * 精确筛选医生
     *
     * @param currentPage
     * @param pageSize
     * @param selectType
     * @param search
     * @param areaId
     * @param lat
     * @param lng
     * @return
     */
    @GET("/patientApi/api/doctor/accurateSelect")
    Call<DoctorListEntity> getDoctorList(@Query("currentPage") int currentPage,
                                         @Query("pageSize") int pageSize,
                                         @Query("selectType") int selectType,
                                         @Query("search") String search,
                                         @Query("areaId") String areaId,
                                         @Query("lat") String lat,
                                         @Query("lng") String lng);


    /**
     * 获取医生主页
     *
     * @param doctorId
     * @return
     */
    @GET("/patientApi/api/doctor/detail")
    Call<DoctorInfoEntity> getDoctorInfo(@Query("doctorId") int doctorId);

    /**
     * 获取医生主页评价
     *
     * @param doctorId
     * @param currentPage
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/evaluations/getDoctorEvaluationList")
    Call<DoctorEvalutionList> getDoctorEvaluationList(@Field("doctorId") int doctorId,
                                                      @Field("currentPage") int currentPage,
                                                      @Field("pageSize") int pageSize);

    /**
     * 获取医生评价列表
     *
     * @param doctorId
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/evaluations/getDoctorEvaluationList")
    Call<CommentListEntity> getCommentList(@Field("doctorId") int doctorId,
                                           @Field("page") int page,
                                           @Field("pageSize") int pageSize);

    /**
     * 获取医生标签
     *
     * @param doctorId
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/evaluations/getDoctorLabelCount")
    Call<DoctorLabelCountList> getDoctorLabel(@Field("doctorId") int doctorId);

    /**
     * 新评价接口
     *
     * @param doctorId
     * @param currentPage
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/evaluations/getDoctorEvaluationList")
    Observable<Response<List<EvaluateContent>>> getEvaluateList(@Field("doctorId") int doctorId, @Field("currentPage") int currentPage
            , @Field("pageSize") int pageSize);

    /**
     * 新评价接口
     *
     * @param doctorId
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/evaluations/getDoctorLabelCount")
    Observable<Response<List<EvaluateType>>> getEvaluateType(@Field("doctorId") int doctorId);


    /**
     * 获取医生主页手机号和图文套餐信息
     *
     * @param doctorId
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/api/doctor/doctorPageInfo")
    Call<DoctorPageInfoBean> getDoctorPageInfo(@Field("doctorId") int doctorId);


    /**
     * 下载文件
     *
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /************************** 智能版 *******************************************************/

    /**
     * 搜索医生
     *
     * @return
     */
    @GET("/app/order/ordsearch")
    Observable<Response<List<DoctorEntity>>> searchDoctor(
            @Query("search") String doctorName,
            @Query("searchType") int type, //1预约 2复诊
            @Query("lat") double lat,
            @Query("lng") double lng,
            @Query("areaId") String areaId);

    /**
     * 搜索医院
     *
     * @param query
     * @return
     */
    @GET("/app/order/ordsearch")
    Observable<Response<List<HospitalEntity>>> searchHospital(@Query("search") String query,
                                                              @Query("searchType") int type,
                                                              @Query("lat") double lat,
                                                              @Query("lng") double lng,
                                                              @Query("areaId") String areaId
    );

    /**
     * 智能医院列表
     *
     * @return
     */
    @GET("/app/order/hostlist")
    Call<HospitalListEntity> getHospitalList(
            @Query("searchType") int searchType,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("page") int page,
            @Query("areaId") String areaId
    );

    /**
     * @return 数据总览
     */
    @GET("/gabi/meter/myData")
    Call<MyDataListEntity> getMyDataList();


    /**
     * @return 家庭成员
     */
    @GET("/patientApi/api/patient/mypatient")
    Call<FamilyManageListEntity> getFamilyList(@Query("userId") int userId);

    /**
     * @return 匹配医生
     */
    @GET("/app/order/hostlist")
    Call<DoctorListEntity> getDoctorList(
            @Query("searchType") int searchType,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("page") int page,
            @Query("areaId") String areaId

    );

    /**
     * 报告解读列表
     *
     * @return
     */
    @GET("/gabi/report/list")
    Call<InterpretReportEntity> getInterpretInfo(@Query("page") int page,
                                                 @Query("perPage") int perPage);

    /**
     * Reads the alert state for one user and doctor pair, the state that setSourceStatus and
     * setSourceStatusNew write to the setalert path. Both ints are always added to the query
     * string, including zero, so userId 12 and doctorId 34 give the query userId=12&doctorId=34.
     * The JSON reply is parsed into SourceTipLightEntity.
     */
    @GET("/patientApi/useralert/alertstatus")
    Call<SourceTipLightEntity> querySourceStatus(@Query("userId") int userId, @Query("doctorId") int doctorId);

    /**
     * Each map entry becomes its own multipart part, named by its key, and its Integer value is
     * turned into a body by the converter set on the Retrofit instance. Retrofit throws for a null
     * key or a null value in the map. An empty map leaves the body with no parts, and OkHttp
     * refuses to build such a body, so the request fails before it is sent. setSourceStatusNew
     * sends the same map to the same path but returns an Observable.
     */
    @Multipart
    @POST("/patientApi/useralert/setalert")
    Call<BaseEntity> setSourceStatus(@PartMap Map<String, Integer> params);

    /**
     * Sends the report fields and the attached files together in one multipart request. Each
     * params entry becomes a text part named by its key. Each MultipartBody.Part in the list is
     * added as it stands, so the caller must build every file part with its own name and filename.
     * With an empty list only the text parts are sent, and the map must then hold at least one
     * entry for the body to be built. The reply is parsed into OrderNumberEntity, the same result
     * type that createOrder uses.
     */
    @Multipart
    @POST(" /patientApi/report/save")
    Call<OrderNumberEntity> customReportUpload(@PartMap Map<String, String> params,
                                               @Part List<MultipartBody.Part> file);

    /**
     * 查询定制报告列表
     *
     * @param userId
     * @param currentPage
     * @param pageSize
     * @return
     */
    @GET("/patientApi/report/customizelist")
    Call<CustomReportEntity> getCustomReportList(@Query("userId") int userId,
                                                 @Query("currentPage") int currentPage,
                                                 @Query("pageSize") int pageSize);

    /**
     * 查询定制报告详情
     *
     * @param reportId
     * @return
     */
    @GET("/patientApi/report/customizeInfo")
    Call<CustomReportDetailEntity> getCustomReportDetail(@Query("reportId") int reportId);


    /**
     * 查询科室列表
     *
     * @param hospitalId
     * @return
     */
    @GET("/app/order/deptlist")
    Call<DeptListEntity> getDeptList(@Query("hospitalId") int hospitalId);

    /**
     * 查询所有区县
     *
     * @param areaName
     * @return
     */
    @GET("/app/order/cisearch")
    Call<CityListEntity> getCityList(@Query("areaName") String areaName);

    /**
     * 查询所有区县
     *
     * @param areaName
     * @return
     */
    @GET("/app/order/cisearch")
    Observable<Response<List<AreaEntity>>> getCityListRx(@Query("areaName") String areaName);

    /**
     * 查询排班
     *
     * @param dateId
     * @return
     */
    @GET("/app/order/bookreg")
    Call<BookListEntity> getBookReg(@Query("doctorId") int dateId);

    /**
     * 查询排班详情
     *
     * @param id
     * @return
     */
    @GET("/app/order/bookinfo")
    Call<BookDateListEntity> getBookInfo(@Query("userId") int userId,
                                         @Query("dateId") int id);

    /**
     * 查询医生队列 我的医生
     *
     * @param userId
     * @param page
     * @param perPage
     * @param searchType
     * @param synopsis
     * @return
     */
    @GET("/app/mydoctor/list")
    Call<DoctorListEntity2> getMyDoctorList
    (@Query("userId") int userId,
     @Query("page") int page,
     @Query("perPage") int perPage,
     @Query("searchType") int searchType,
     @Query("synopsis") String synopsis);

    /**
     * 查询医生队列 我的医生
     *
     * @param userId
     * @param searchType
     * @param page
     * @param perPage
     * @return
     */
    @GET("/app/mydoctor/list")
    Call<DoctorListEntity2> getDoctor
    (@Query("userId") int userId,
     @Query("searchType") int searchType,
     @Query("page") int page,
     @Query("perPage") int perPage);

    /**
     * 提交专家解读
     *
     * @param params
     * @param file
     * @return
     */
    @Multipart
    @POST("/gabi/report/createOrder")
    Call<BaseEntity> submitExpertInterpret(@PartMap Map<String, String> params,
                                           @Part List<MultipartBody.Part> file);

    /**
     * 查看报告结果
     *
     * @param orderNum
     * @return
     */
    @GET("/gabi/report/result")
    Call<HealthReportEntity> getReportResult(@Query("orderNum") String orderNum);

    /**
     * 获取当前用户的就诊人列表
     *
     * @param userId
     * @return
     */
    @GET("/patientApi/api/patient/mypatient")
    Call<PatientListEntity> getMypatient(@Query("userId") int userId);


    /**
     * 异常报告查看
     *
     * @param meterType  测量id，血压Id，血氧Id123， 血糖id4
     * @param beginTime  开始时间
     * @param endTime    结束时间
     * @return
     */
    @GET("/gabi/meter/chart")
    Call<ChartDataEntity> getChartData(@Query("meterType") int meterType,
                                       @Query("beginTime") String beginTime,
                                       @Query("endTime") String endTime);

    /**
     * 获取智能分析报告
     *
     * @param meterType  测量id，血压Id，血氧Id123， 血糖id4
     * @param timeType   空腹1，餐前2，餐后3
     * @param sugar      血糖
     * @param highPressure
     * @param lowPressure
     * @param heart
     * @return
     */
    @GET("/gabi/meter/analysis")
    Call<DataAnalysisiEntity> getMyDataAnalysis
    (
      @Query("meterType") String meterType,
      @Query("timeType") String timeType,
      @Query("sugar") String sugar,
      @Query("highPressure") String highPressure,
      @Query("lowPressure") String lowPressure,
      @Query("heart") String heart);

    /**
     * 获取智能分析报告
     *
     * @param meterType  测量id，血压Id，血氧Id123， 血糖id4
     * @param timeType   空腹1，餐前2，餐后3
     * @param sugar      血糖
     * @param highPressure
     * @param lowPressure
     * @param heart
     * @return
     */
    @GET("/gabi/meter/analysis")
    Observable<Response<MeterAnalysisEntity>> getMyDataAnalysisNew(
            @Query("meterType") String meterType,
            @Query("timeType") String timeType,
            @Query("sugar") String sugar,
            @Query("highPressure") String highPressure,
            @Query("lowPressure") String lowPressure,
            @Query("heart") String heart
    );

    /**
     * 测量记录列表
     *
     * @param meterType
     * @param page
     * @param perPage
     * @param beginTime
     * @param endTime
     * @return
     */
    @GET("/gabi/meter/record")
    Call<MeasureRecordEntity> getMeasureRecord(
            @Query("meterType") String meterType,
            @Query("page") String page,
            @Query("perPage") String perPage,
            @Query("beginTime") String beginTime,
            @Query("endTime") String endTime
    );

    /**
     * 血压 血糖历史数据列表 meterType 1 血糖 2血压
     *
     * @param meterType
     * @param page
     * @param perPage
     * @param beginTime
     * @param endTime
     * @return
     */
    @GET("/gabi/meter/record")
    Observable<Response<List<MeasureRecordEntity.DataBean>>> getMeasureRecordNew(
            @Query("meterType") int meterType,
            @Query("page") int page,
            @Query("perPage") int perPage,
            @Query("beginTime") String beginTime,
            @Query("endTime") String endTime
    );

    /**
     * 查询测量报告
     *
     * @return
     */
    @GET("/gabi/meter/report")
    Call<WeakReportEntity> getWeakReport(
            @Query("meterType") int meterType,
            @Query("beginTime") String beginTime,
            @Query("endTime") String endTime
    );

    /**
     * 开通vip查询套餐
     *
     * @return
     */
    @GET("/gabi/vip/goods")
    Call<VipGoodsEntity> getVipGoods();

    /**
     * 获取VIP特权内容
     *
     * @return
     */
    @GET("/gabi/vip/interestsDetail")
    Call<VipInterestEntity> getVipInterest();

    /**
     * 获取会员信息
     *
     * @param userId
     * @return
     */
    @GET("/gabi/vip/detail")
    Call<VipMemberInfo> getVipInfo(@Query("userId") int userId);

    /**
     * 会员记录列表
     *
     * @param userId
     * @param page
     * @param perPage
     * @return
     */
    @GET("/gabi/vip/useRecord")
    Call<VipRecordListEntity> getVipRecordList(@Query("userId") int userId,
                                               @Query("page") int page,
                                               @Query("perPage") int perPage);

    /**
     * 获取医生主页数据
     *
     * @param doctorId
     * @return
     */
    @GET("/patientApi/api/doctor/homepagenum")
    Call<ScoreEntity> getScore(@Query("doctorId") int doctorId);

    /**
     * 获取咨询费用及疾病管理列表
     *
     * @param doctorId
     * @return
     */
    @GET("/patientApi/api/doctor/consultation")
    Call<ConsultationEntity> getConsultation(@Query("doctorId") int doctorId);

    /**
     * 生成疾病管理订单<疾病管理>
     *
     * @param manageId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/patientApi/special/createOrder")
    Observable<Response<String>> createDiseaseOrder(@Field("manageId") int manageId, @Field("userId") int userId);

    /**
     * 购买vip订单生成<会员>
     *
     * @param vipId
     * @return
     */
    @FormUrlEncoded
    @POST("/gabi/vip/createOrder")
    Observable<Response<String>> createVipOrder(@Field("vipId") int vipId);

    /**
     * 医生留言与议价信息<疾病管理>
     *
     * @param doctorId
     * @return
     */
    @GET("/patientApi/notice/content")
    Observable<Response<DoctorNoticeEntity>> getNotice(@Query("doctorId") int doctorId);


    /**
     * 获取疾病管理列表
     *
     * @param doctorId
     * @return
     */
    @GET("/patientApi/special/managelist")
    Observable<Response<List<ManageEntity>>> getManageList(@Query("doctorId") int doctorId);

    /**
     * 疾病管理信息详情页
     *
     * @param manageId
     * @return
     */
    @GET("/patientApi/special/manageinfo")
    Observable<Response<ManagerDetailEntity>> getManageInfo(@Query("manageId") int manageId);

    /**
     * 智能分析生成报告
     *
     * @param meterType
     * @param reason
     * @param meterTime
     * @param highPressure
     * @param lowPressure
     * @param heart
     * @param remark
     * @param meterResult
     * @param timeType
     * @param sugar
     * @return
     */

    @FormUrlEncoded
    @POST("/gabi/meter/save")
    Observable<Response<String>> saveAnalysisNew(@Field("meterType") String meterType,
                                                 @Field("reason") String reason,
                                                 @Field("meterTime") String meterTime,
                                                 @Field("highPressure") String highPressure,
                                                 @Field("lowPressure") String lowPressure,
                                                 @Field("heart") String heart,
                                                 @Field("remark") String remark,
                                                 @Field("meterResult") String meterResult,
                                                 @Field("timeType") String timeType,
                                                 @Field("sugar") String sugar
    );

    /**
     * 上传智能测量数据
     *
     * @param file1
     * @param file2
     * @param file3
     * @param file4
     * @param images
     * @return
     */
    @Multipart
    @POST("/gabi/meter/upload")
    Observable<Response> uploadSmart(@Part MultipartBody.Part file1, @Part MultipartBody.Part file2,
                                     @Part MultipartBody.Part file3, @Part MultipartBody.Part file4, @Part List<MultipartBody.Part> images);

    /**
     * 设置用户是否提醒状态
     *
     * @param params
     * @return
     */
    @Multipart
    @POST("/patientApi/useralert/setalert")
    Observable<Response> setSourceStatusNew(@PartMap Map<String, Integer> params);
}
