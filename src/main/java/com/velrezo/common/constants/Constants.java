/*
 * Holds shared compile-time values that the app's screens agree on: intent action strings,
 * slash-separated route paths, extra keys with the integer or string values sent under them,
 * runtime permission request codes and permission groups, and a set of date formatters. Nothing
 * here runs logic. A sender and a receiver stay in step only by referring to the same field, so
 * changing a value here changes it on both sides, while a copy typed out elsewhere would no longer
 * match. Values are grouped by feature, and several key fields sit right above the small integer
 * codes sent under them.
 */
package com.velrezo.common.constants;

import android.Manifest;

import java.text.SimpleDateFormat;

/**
 * 常用常量值
 */
public class Constants {


    /**
     * The key is its own name, so the string a receiver reads is exactly "SMART_PARSE".
     */
    public static final String SMART_PARSE = "SMART_PARSE";

    /**
     * Extra key whose value picks which readings a screen works on; the two codes below are the
     * only values defined for it, 1 for blood pressure and 2 for blood sugar.
     */
    public static final String KEY_METER_TYPE = "key_meter_type";
    public static final int VALUE_METER_TYPE_BLOOD_PRESSURE = 1;
    public static final int VALUE_METER_TYPE_BLOOD_SUGAR = 2;


    /**
     * A time range travels as two separate extras, one per bound, so a receiver needs both keys to
     * rebuild it.
     */
    public static final String KEY_METER_START_TIME = "key_start_time";
    public static final String KEY_METER_END_TIME = "key_end_time";

    //微信开放标签
    public static final String WE_CHAT_APP_ID = "YOUR_WE_CHAT_APP_ID";
    // 小程序原始id
    public static final String WE_CHAT_SMALL_PROGRAMMER_ORIGINAL_ID = "YOUR_WE_CHAT_MINI_PROGRAM_ORIGINAL_ID";

    //慢病随访消息的类型
    public static final int TYPE_FOLLOW_DETAIL = 1;
    /**
     * Together with TYPE_FOLLOW_DETAIL above, the follow-up message type is 1 for a detail and 2
     * for a reply; any other number matches neither.
     */
    public static final int TYPE_FOLLOW_REPLY = 2;

    /**
     * 主页面
     */
    public static final String MAIN_ACTIVITY_ACTION = "com.velreZo.patient.APP_HOME";

    /**
     * 聊天页面
     */
    public static final String CHAT_ACTIVITY_ACTION = "com.velrezo.message.CHAT";

    /**
     * 新的聊天会话Activity
     */
    public static final String NEW_CHAT_ACTIVITY_ACTION = "com.velrezo.message.NEW_CHAT";

    /**
     * 医生信息页面
     */
    public static final String DOCTOR_INFO_ACTIVITY_ACTION = "com.velrezo.home.DOCTORINFO";

    /**
     * 填写问诊信息页面
     */
    public static final String FILLINQUIRY_ACTIVITY_ACTION = "com.velrezo.home.FILLINQUIRY";

    /**
     * 支付页面
     */
    public static final String PAYMENT_ACTIVITY_ACTION = "com.velreZo.user.PAYMENT";

    /**
     * 相机 FileProvider
     */
    public static final String CAREMA_FILEPROVIDER_ACTION ="com.velreZo.patient.fileprovider";

    /**
     * 问诊订单详情
     */
    public static final String INQUIRYORDERDETAIL_ACTIVITY_ACTION = "com.velreZo.user.INQUIRYORDERDETAIL";

    /**
     * 注销环信通知
     */
    public static final String LOGOUT_HX = "LOGOUT_HX";

    /**
     * 医生加入环信通知
     */
    public static final String DOCTOR_JOIN_HX = "DOCTOR_JOIN_HX";

    /**
     * 绑定设备activity
     */
    public static final String BIND_DEVICE_ACTIVITY = "/home/bind_device";


    /**
     * 登录页面
     */
    public static final String LOGIN_ACTIVITY = "/user/user_login";

    /**
     * 新的登录页
     */
    public static final String AROUTER_ACTIVITY_NEW_LOGIN = "/user/user_new_login";

    /**
     * 验证码登录页
     */
    public static final String AROUTER_ACTIVITY_VERIFICATION_CODE_LOGIN = "/user/verification_login";

    // 网页
    public static final String AROUTER_ACTIVITY_WEB = "/polularscience/web";

    /**
     * 图片预览页面
     */
    public static final String AROUTER_ACTIVITY_PICTURE_PREVIEW = "/common/picture_preview";

    /**
     * 医生详情页
     */
    public static final String AROUTER_ACTIVITY_HOME_DOCTOR_DETAIL = "/home/doctor_detail";

    /**
     * 血压详情页
     */
    public static final String AROUTER_ACTIVITY_HOME_BLOOD_DETAIL = "/home/blood_detail";

    /**
     * 填写问诊信息页面
     */
    public static final String AROUTER_ACTIVITY_FILL_INQUIRY_INFO = "/home/fill_inquiry_info";

    /**
     * 用户缴费页面
     */
    public static final String AROUTER_ACTIVITY_USER_PAYMENT = "/user/payment";

    /**
     * 问诊订单
     */
    public static final String WZ_ORDER_ACTIVITY = "/user/wz_order";

    /**
     * 用户评价跳转界面
     */
    public static final String AROUTER_ACTIVITY_APPRAISE = "/user/appraise";

    /**
     * Route paths, unlike the dotted action strings above, are slash-separated with the module
     * segment first, so this and the next three all sit under /home/.
     */
    public static final String AROUTER_ACTIVITY_DOCTOR_INFO = "/home/doctor_info";

    public static final String AROUTER_ACTIVITY_REPORT_REVIEW = "/home/report_review";

    public static final String AROUTER_ACTIVITY_REPORT_UPLOAD ="/home/report_upload";

    public static final String AROUTER_ACTIVITY_SMALL_ROUTINE_GUIDE = "/home/small_routine_guide";


    /**
     * 随访类型
     */
    public static final String FOLLOW_TYPE = "follow_type";

    /**
     * Plain extra key rather than a route path, so it has no leading slash;
     * KEY_JUMP_DOCTOR_ACTIVITY further down is a different string.
     */
    public static final String HOME_JUMP_DOCTOR_ACTIVITY = "home_jump_doctor_activity";

    /**
     * 用户授权页面
     */
    public static final String AUTHENTICATION_ACTIVITY = "/user/authentication";

    /**
     * 选择当前城市,跳转Key
     */
    public static final String AROUTER_ACTIVITY_USER_CITY_PICK = "/user/city_pick";
    /**
     * 跳转选择城市，返回的城市Id
     */
    public static final String KEY_PICKED_CITY_ID = "picked_city_id";

    /**
     * 跳转选择城市，返回的城市名称
     */
    public static final String KEY_PICKED_CITY_NAME = "picked_city_name";

    /**
     * Success and failure of a payment are reported under two distinct keys rather than one key
     * with a flag.
     */
    public static final String KEY_PAY_SUCCESS = "pay_success";
    //  支付失败
    public static final String KEY_PAY_FAIL = "pay_fail";

    /**
     * Route path for the main screen; MAIN_ACTIVITY_ACTION above names a page as an intent action
     * instead, and action strings are compared exactly, case included, so each one must be copied
     * from here and never retyped.
     */
    public static final String MAIN_ACTIVITY = "/main/main_index";

    // 分析数据页面
    public static final String ANALYSIS_DATA_ACTIVITY = "/home/analysis_data";

    //新的聊天
    public static final String AROUTER_ACTIVITY_NEW_CHAT = "/message/new_chat";

    /**
     * Route path under /home/, like the detail pages above.
     */
    public static final String APPOINTMENT_ACTIVITY = "/home/appointment";


    /**
     * Request codes 1 to 5 are all distinct, so a permission result can be told apart by its code
     * alone; API level 23 is where Android began asking for dangerous permissions at run time.
     */
    public static final int API_23_REQUECT_TOTAL_CODE = 1;

    public static final int API_23_REQUECT_CODE_SDCARD = 2;

    public static final int API_23_REQUECT_CODE_CAMERA = 3;

    public static final int API_23_REQUECT_CODE_LOCATION = 4;

    public static final int API_23_REQUECT_CODE_PHONE = 5;

    /**
     * The two storage permissions are requested together with CAMERA in one array.
     */
    public static final String[] CameraPermissions = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Single-entry array, so it can be passed wherever a permission list is expected.
     */
    public static final String[] PhonePermissions = {Manifest.permission.CALL_PHONE};
    /**
     * Same two storage permissions as the tail of CameraPermissions, without the camera.
     */
    public static final String[] WhiteExternalStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Seven permissions requested at once; PERMISSION below holds the same seven in a different
     * order plus CALL_PHONE, eight in all, so pick the array by whether phone calls are needed.
     */
    public static final String[] Permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Fine and coarse location as a pair, matching the two location entries in Permissions and
     * PERMISSION.
     */
    public static final String[] LocationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    //权限
    public static final String[] PERMISSION = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};


    // 消息列表跳转Key
    public static final String KEY_JUMP_MESSAGELIST_ACTIVITY = "key_jump_messagelistactivity";
    /**
     * Values 1 to 4 sent under KEY_JUMP_MESSAGELIST_ACTIVITY pick which message list to show:
     * appointment, daily recommendation, inquiry or system; a missing or other value matches none
     * of them.
     */
    public static final int KEY_JUMP_MESSAGELIST_ACTIVITY_APPOINTMENT = 1;
    public static final int KEY_JUMP_MESSAGELIST_ACTIVITY_DAILY_RECOMMEND = 2;
    public static final int KEY_JUMP_MESSAGELIST_ACTIVITY_INQUIRY = 3;
    public static final int KEY_JUMP_MESSAGELIST_ACTIVITY_SYSTEM = 4;


    //  M端 appid key
    public static final String MOBILE_APP_ID = "YOUR_MOBILE_APP_ID";
    public static final String MOBILE_APP_KEY = "YOUR_MOBILE_APP_KEY";

    //  订单详情跳转key
    public static final String KEY_JUMP_ORDER_ACTIVITY_TYPE = "key_jump_order_activity_type";
    /**
     * Type and status of an order travel under separate keys, next to the detail entity and order
     * number keys below.
     */
    public static final String KEY_JUMP_ORDER_ACTIVITY_STATUS = "key_jump_order_activity_status";

    /**
     * 订单详情key
     */
    public static final String KEY_JUMP_ORDER_ACTIVITY_DETAIL_ENTITY = "key_jump_order_activity_detail_entity";
    //订单编号
    public static final String KEY_JUMP_ORDER_ACTIVITY_DETAIL_ORDERNUM = "key_jump_order_activity_detail_ordernum";


    /**
     * The pattern has two spaces between the date and the time, so formatted text contains both;
     * all formatters here use the default locale and time zone.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

    /**
     * Minutes and seconds only; any hour part of the time is dropped from the output.
     */
    public static final SimpleDateFormat format1 = new SimpleDateFormat("mm:ss");

    /**
     * 月 and 日 are not Latin letters, so SimpleDateFormat copies them as literal text between the
     * month, the day and the time.
     */
    public static final SimpleDateFormat format2 = new SimpleDateFormat("MM月dd日 HH:mm");

    public static final SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Stops at the hour, so minutes and seconds are left out when formatting.
     */
    public static final SimpleDateFormat format4 = new SimpleDateFormat("yyyy-MM-dd HH");

    /**
     * Month and day only; text formatted with it carries no year.
     */
    public static final SimpleDateFormat format5 = new SimpleDateFormat("MM-dd");

    //   消息通知辨识关键字
    public static final String REFRESH_MESSAGE_HX = "REFRESH_MESSAGE_HX";

    //聊天界面跳转
    public static final String KEY_JUMP_CHAT_ACTIVITY_CHATTYPE = "chatType";   //跳转到聊天界面会话类型key
    /**
     * "chatType" and "userId" are the same literals as MessageConstant.EXTRA_CHAT_TYPE and
     * EXTRA_USER_ID, so either constant reads an extra written with the other.
     */
    public static final String KEY_JUMP_CHAT_ACTIVITY_USERID = "userId";    //跳转到聊天界面用户id
    public static final String KEY_JUMP_CHAT_ACTIVITY_DOCTOR_NAME = "key_jump_chat_activity_doctor_name";

    //聊天界面跳转key
    public static final String KEY_JUMP_CHAT_ACTIVITY_RECORD_BEAN = "key_jump_chat_activity_record_bean";
    public static final String KEY_JUMP_CHAT_ACTIVITY_PATIENTNAME = "key_jump_chat_activity_patientname";


    //随访界面根据跳转回复类型跳转
    public static final String KEY_JUMP_CHAT_ACTIVITY_READ_STATUS = "key_jump_chat_activity_read_status";

    //  支付模块的区分
    public static final String KEY_JUMP_PAYMENT_ACTIVITY_TYPE = "key_jump_payment_activity_type";
    /**
     * Each of these four strings, and KEY_JUMP_PAYMENT_ACTIVITY_APPOINTMENT below, is the value of
     * KEY_JUMP_PAYMENT_ACTIVITY_TYPE plus a suffix such as "_vip", so they must be compared with
     * equals, since a prefix check matches all of them.
     */
    public static final String KEY_JUMP_PAYMENT_ACTIVITY_VIP = "key_jump_payment_activity_type_vip";
    public static final String KEY_JUMP_PAYMENT_ACTIVITY_INQUIRY = "key_jump_payment_activity_type_inquiry";
    public static final String KEY_JUMP_PAYMENT_ACTIVITY_FOLLOW_ADD_PACKAGE = "key_jump_payment_activity_type_follow_add_package";
    public static final String KEY_JUMP_PAYMENT_ACTIVITY_SLOW_DISEASE = "key_jump_payment_activity_type_slow_disease";

    /**
     * Order number and price are sent as their own extras next to the payment type.
     */
    public static final String KEY_JUMP_PAYMENT_ACTIVITY_ORDERNUM = "key_jump_payment_activity_ordernum";

    public static final String KEY_JUMP_PAYMENT_ACTIVITY_PRICE = "key_jump_payment_activity_price";


    //  预约挂号模块

    public static final String KEY_JUMP_PAYMENT_ACTIVITY_APPOINTMENT = "key_jump_payment_activity_type_appointment";
    //预约   --医院
    public static final String KEY_JUMP_DEPARTMENT_ACTIVITY_HOSPITALID = "key_jump_department_activity_hospitalid";

    /**
     * Different string from HOME_JUMP_DOCTOR_ACTIVITY above, so the two keys cannot stand in for
     * each other.
     */
    public static final String KEY_JUMP_DOCTOR_ACTIVITY = "key_jump_doctor_activity";   //预约  医生

    /**
     * Named KEY_JDOCTOR_ID but its value is "key_doctor_id"; receivers must use this field, not a
     * string built from the name.
     */
    public static final String KEY_JDOCTOR_ID = "key_doctor_id";   //预约  医生

    public static final String KEY_JUMP_SEARCHDOCTOR_ACTIVITY = "key_jump_searchdoctor_activity";    //预约  搜索

    public static final String KEY_JUMP_MY_DOCTOR_ACTIVITY = "key_jump_my_doctor_activity";      //我关注的医生

    public static final String KEY_JUMP_FINDDOCTOR_ACTIVITY = "key_jump_finddoctor_activity";   // 发现医生


    //  网页标题显示
    public static final String KEY_WEBVIEW_TYPE = "KEY_WEBVIEW_TYPE";

    /**
     * Unlike KEY_WEBVIEW_TYPE, whose value is upper case, this key's value is lower case, and keys
     * are compared exactly.
     */
    public static final String KEY_WEBVIEW_URL = "key_webview_url";


    // 报告查询跳转 区分标题
    public static final String KEY_JUMP_HOME_REPORTREVIEW_TYPE = "key_jump_home_reportreview_type";

    //  填写问诊信息跳转key
    public static final String KEY_JUMP_FILLINQUIRY_ACTIVITY_DOCTORID = "key_jump_fillinquiry_activity_doctorid";
    /**
     * The inquiry type sent under this key is 1 for picture-and-text and 2 for phone; the graphic
     * sub-type below is 1 for order-grabbing and 2 for an appointed doctor.
     */
    public static final String KEY_JUMP_FILLINQUIRY_ACTIVITY_INQUIRYTYPE = "key_jump_fillinquiry_activity_inquirytype";
    public static final int KEY_JUMP_FILLINQUIRY_ACTIVITY_INQUIRYTYPE_PIC = 1;
    public static final int KEY_JUMP_FILLINQUIRY_ACTIVITY_INQUIRYTYPE_PHONE = 2;
    public static final String KEY_JUMP_FILLINQUIRY_ACTIVITY_INQUIRYGRAPHICTYPE = "key_jump_fillinquiry_activity_inquirygraphictype";
    //抢单问诊
    public static final int KEY_JUMP_FILLINQUIRY_ACTIVITY_INQUIRYGRAPHICTYPE_GRABBING = 1;
    //指定问诊
    public static final int KEY_JUMP_FILLINQUIRY_ACTIVITY_INQUIRYGRAPHICTYPE_APPOINT = 2;
    //价格类型
    public static final String KEY_JUMP_FILLINQUIRY_ACTIVITY_PRICETYPE = "key_jump_fillinquiry_activity_priceType";
    /**
     * Price type and price have separate keys; the priceType value keeps a capital T, so it must
     * be copied exactly.
     */
    public static final String KEY_JUMP_FILLINQUIRY_ACTIVITY_PRICE = "key_jump_fillinquiry_activity_price";


    // 刷新订单列表
    public static final String KEY_REFRESH_ORDER_LIST = "refresh_order_list";

    //添加家人后刷新
    public static final String KEY_REFRESH_ADD_FAMILY = "refresh_add_Family";


    // 一键登录 => 验证码登陆页, 类型Key
    public static final String KEY_VERIFICATION_TYPE = "KEY_VERIFICATION_TYPE";
    /**
     * Verification type, bean and authorization code are each passed under their own upper-case
     * key.
     */
    public static final String KEY_VERIFICATION_BEAN = "KEY_VERIFICATION_BEAN";
    public static final String KEY_WE_CHAT_CODE = "KEY_WE_CHAT_CODE";   //微信授权码


    public static final String KEY_JUMP_APPOINTMENTINFO_ACTIVITY = "key_jump_appointmentinfo_activity";

    // 隐私协议跳转页面
    public static final String PRIVACY_WEB_ACTIVITY = "/user/privacy_web";

    //type
    public static final String KEY_PRIVACY_WEB_TYPE = "type";

    /**
     * Different string from KEY_JUMP_HOME_REPORTREVIEW_TYPE above, so sender and receiver must
     * pick the same one of the two.
     */
    public static final String KEY_REPORT_REVIEW_TYPE = "KEY_REPORT_REVIEW_TYPE";

}
