/*
 * Loads and shows one appointment order: the order number comes from the launching intent, and
 * onCreate binds the views and creates the presenter before it fetches the order detail. The
 * response arrives on the main thread, where setOrderInfo maps the order status and pay status
 * onto which panels, texts, QR code and action button appear. The map, phone and action-button
 * listeners are attached only inside setOrderInfo, so onClick runs only after the detail has
 * loaded. The action button either opens the cancel dialog or routes to payment, and the presenter
 * reports the cancel result back through cancelOrderSuccess or cancelOrderFail.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.king.zxing.util.CodeUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.dialog.SimpleDialog;
import com.velrezo.common.dialog.listener.ISimpleClickListener;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.network.Response;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.utils.DisplayUtil;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.message.api.Employee;
import com.velrezo.message.entity.YyMsgDetail;
import com.velrezo.user.R;
import com.velrezo.user.contract.AppointmentOrderDetailContract;
import com.velrezo.user.presenter.AppointmentOrderDetailPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AppointmentOrderDetailActivity extends BaseActivity implements AppointmentOrderDetailContract.View, View.OnClickListener {
    private static final String TAG = AppointmentOrderDetailActivity.class.getSimpleName();
    /**
     * setOrderInfo only ever sets these status panels to VISIBLE and never hides them again.
     */
    private LinearLayout mLlOrderStatusButton, mLlOrderInfoProgress, mLlOrderInfoPaidding, mLlOrderInfoCancel;
    private TextView mTvOrderNum, mTvOrderStatus, mTvName, mTvPositionName, mTvHospitalName, mTvOrderStatusButton, mTvByteCode;

    private ConstraintLayout mCslDoctorInfo, mCslQrcode;
    private CircleImageView mIvHead;
    private LeftTvRightTvArrowView mTvPatient, mTvTime, mTvNumber, mTvPrice, mTvOrderAddress, mTvOrderPhone,
            mTvOrderTimePaidding, mTvOrderPircePaidding, mTvOrderPirceCancel, mTvOrderTimeCancel;
    private ImageView mIvInquiryQrcode, mIvMap, mIvPhone;
    /**
     * Stays null until a successful detail response; onClick reads it without null checks, because
     * its listeners are attached only after this is set.
     */
    private YyMsgDetail yyMsgDetail;
    private AppointmentOrderDetailPresenter appointmentOrderDetailPresenter;
    //取消订单弹窗
    private SimpleDialog cancelDialog;
    /**
     * Stays null when there is no intent or the extra is missing, and is still passed to the
     * detail request as is.
     */
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentorderdetail);
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_DETAIL_ENTITY);
        }
        // Views must be bound and the presenter created before the request starts, because the
        // response callback writes into the views and later clicks use the presenter.
        initView();
        initPresenter();
        getOrderDetailInfo(orderNum);
    }


    private void initView() {
        mTitleView = fv(R.id.tv_topView);
        mTvOrderNum = fv(R.id.tv_orderNum);
        mTvOrderStatus = fv(R.id.tv_orderStatus);

        mCslDoctorInfo = fv(R.id.csl_doctor_info);
        mIvHead = fv(R.id.iv_head);
        mTvName = fv(R.id.tv_name);
        mTvPositionName = fv(R.id.tv_positionName);
        mTvHospitalName = fv(R.id.tv_hospitalName);

        mTvPatient = fv(R.id.tv_patient);
        mTvTime = fv(R.id.tv_time);
        mTvNumber = fv(R.id.tv_number);
        mTvPrice = fv(R.id.tv_price);

        mLlOrderStatusButton = fv(R.id.ll_orderStatusButton);
        mTvOrderStatusButton = fv(R.id.tv_orderStatusButton);

        mCslQrcode = fv(R.id.csl_qcode);
        mIvInquiryQrcode = fv(R.id.iv_inquiryQrCode);
        mTvByteCode = fv(R.id.activity_appointmentorderdetail_tv_byte_code_content);


        mLlOrderInfoProgress = fv(R.id.ll_order_info_progress);
        mTvOrderAddress = fv(R.id.tv_order_address);
        mTvOrderPhone = fv(R.id.tv_order_phone);
        mIvMap = fv(R.id.iv_map);
        mIvPhone = fv(R.id.iv_phone);
        mTitleView.setLeftClickListener(v -> finish());


        mLlOrderInfoPaidding = fv(R.id.ll_order_info_paidding);
        mTvOrderTimePaidding = fv(R.id.tv_order_time_paidding);
        mTvOrderPircePaidding = fv(R.id.tv_order_price_paidding);

        mLlOrderInfoCancel = fv(R.id.ll_order_info_cancel);
        mTvOrderPirceCancel = fv(R.id.tv_order_price_cancel);
        mTvOrderTimeCancel = fv(R.id.tv_order_time_cancel);
    }

    private void initPresenter() {
        appointmentOrderDetailPresenter = new AppointmentOrderDetailPresenter(this);
    }

    /**
     * Runs only for a non-null detail, whether it came from a successful response or not. Status 0
     * or 4 renders as completed, 1 splits on pay status, 2 is cancelled, and 3 is expired; any
     * other status leaves only the shared rows below filled.
     */
    private void setOrderInfo() {
        if (yyMsgDetail != null) {
            mTvOrderNum.setText(yyMsgDetail.getOrderNum());
            if (yyMsgDetail.getDoctor() != null) {
                YyMsgDetail.DoctorEntity doctor = yyMsgDetail.getDoctor();
                mCslDoctorInfo.setVisibility(View.VISIBLE);
                Glide.with(this).load(doctor.getProfilePhoto()).placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(mIvHead);
                mTvName.setText(doctor.getDoctorName());
                mTvPositionName.setText(doctor.getPositionName());
                mTvHospitalName.setText(doctor.getHospitalName() + " | " + doctor.getDeptName());
            } else {
                mCslDoctorInfo.setVisibility(View.GONE);
            }
            if (yyMsgDetail.getOrderStatus() == 0 || yyMsgDetail.getOrderStatus() == 4) {
                //已完成
                mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                mTvOrderStatus.setText("已完成");
                mLlOrderInfoProgress.setVisibility(View.VISIBLE);
                mTvOrderAddress.setRightText(yyMsgDetail.getDoctorAddr());
                mTvOrderPhone.setRightText(yyMsgDetail.getDoctorPhone());

            } else if (yyMsgDetail.getOrderStatus() == 1) {
                //未完成
                if (yyMsgDetail.getPayStatus() == 0) {
                    //预约成功
                    mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_blue));
                    mTvOrderStatus.setText("预约成功");
                    // In the booked state the button keeps its layout text and style, and onClick
                    // treats a tap on it as a cancel request.
                    mLlOrderStatusButton.setVisibility(View.VISIBLE);
                    mLlOrderInfoProgress.setVisibility(View.VISIBLE);
                    mTvOrderAddress.setRightText(yyMsgDetail.getDoctorAddr());
                    mTvOrderPhone.setRightText(yyMsgDetail.getDoctorPhone());
                } else {
                    //待支付
                    mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_red));
                    mTvOrderStatus.setText("待支付");
                    // Any nonzero pay status counts as awaiting payment, so the same button is
                    // restyled as a pay button.
                    mTvOrderStatusButton.setText("立即支付");
                    mTvOrderStatusButton.setTextColor(getResources().getColor(R.color.themeWhite));
                    mTvOrderStatusButton.setBackground(getResources().getDrawable(R.drawable.pay_bg));
                    mLlOrderStatusButton.setVisibility(View.VISIBLE);
                    mLlOrderInfoPaidding.setVisibility(View.VISIBLE);
                    mTvOrderTimePaidding.setRightText(yyMsgDetail.getBookingTime());
                    // Prices are held as integer fen and converted by MoneyUtil for display, with
                    // the currency unit string prefixed.
                    mTvOrderPircePaidding.setRightText(getResources().getString(R.string.comm_money_unit) + MoneyUtil.fenToYuan(yyMsgDetail.getPrice()));
                }
            } else if (yyMsgDetail.getOrderStatus() == 2) {
                //已取消
                mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                mTvOrderStatus.setText("已取消");
                mLlOrderInfoCancel.setVisibility(View.VISIBLE);
                // The refund time row appears only for refund status 0, and the refund time string
                // is parsed as a long before DateUtil formats it.
                if (yyMsgDetail.getRefundStatus() == 0) {
                    mTvOrderTimeCancel.setVisibility(View.VISIBLE);
                    mTvOrderTimeCancel.setRightText(DateUtil.getDateToString(Long.parseLong(yyMsgDetail.getRefundTime())));
                }
                mTvOrderPirceCancel.setRightText(getResources().getString(R.string.comm_money_unit) + MoneyUtil.fenToYuan(yyMsgDetail.getRefundPrice()));
            } else if (yyMsgDetail.getOrderStatus() == 3) {
                //已失效
                mTvOrderStatus.setTextColor(getResources().getColor(R.color.text_gray));
                mTvOrderStatus.setText("已失效");
                mLlOrderInfoPaidding.setVisibility(View.VISIBLE);
                mTvOrderTimePaidding.setRightText(yyMsgDetail.getBookingTime());
                mTvOrderPircePaidding.setRightText(getResources().getString(R.string.comm_money_unit) + MoneyUtil.fenToYuan(yyMsgDetail.getPrice()));
            }
            // These rows are filled for every status.
            mTvPatient.setRightText(yyMsgDetail.getPatient().getPatientName());
            // Type 0 adds the morning label and 1 the afternoon label; any other value, such as 2,
            // adds the evening label.
            mTvTime.setRightText(yyMsgDetail.getBookingTime() + " " + yyMsgDetail.getWeek() + (yyMsgDetail.getType() == 0 ? "上午" : yyMsgDetail.getType() == 1 ? "下午" : "晚上"));
            mTvNumber.setRightText(yyMsgDetail.getQueueNumber() + "号(" + yyMsgDetail.getPredictTime() + ")");
            // A refund suffix is added only for status 2: refund status 0, 2 and 3 map to
            // refunded, refunding and refund failed. Any other value, such as 1, adds nothing, and
            // so does any status other than 2.
            mTvPrice.setRightText(getResources().getString(R.string.comm_money_unit) + MoneyUtil.fenToYuan(yyMsgDetail.getPrice()) + (yyMsgDetail.getOrderStatus() == 2 ? (yyMsgDetail.getRefundStatus() == 0 ? "(已退款)" : (yyMsgDetail.getRefundStatus() == 2 ? "(退款中)" : (yyMsgDetail.getRefundStatus() == 3 ? "(退款失败)" : ""))) : ""));
            // Only a booked order (status 1, pay status 0) gets the QR code, which encodes the
            // order number at 100dp converted to pixels, next to its reception code.
            if (yyMsgDetail.getOrderStatus() == 1 &&yyMsgDetail.getPayStatus() == 0) {
                mCslQrcode.setVisibility(View.VISIBLE);
                Bitmap qrCode = CodeUtils.createQRCode(yyMsgDetail.getOrderNum(), DisplayUtil.dip2px(100), null);
                mIvInquiryQrcode.setImageBitmap(qrCode);
                mTvByteCode.setText(yyMsgDetail.getReceptionCode());
            }
            mIvMap.setOnClickListener(this);
            mIvPhone.setOnClickListener(this);
            mTvOrderStatusButton.setOnClickListener(this);
        }
    }

    //相关事件监听
    @Override
    public void onClick(View v) {
        // A tap on the action button does nothing unless the order status is 1.
        if (v.getId() == R.id.tv_orderStatusButton) {
            if (yyMsgDetail.getOrderStatus() == 1) {
                // Pay status 0 offers cancellation. Any other value opens the payment route with
                // the order number, the integer price and the appointment payment type.
                if (yyMsgDetail.getPayStatus() == 0) {
                    //点击弹出取消订单弹窗
                    showCancelDialog();
                } else {
                    //进行支付---
                    ARouter.getInstance().build("/user/payment")
                            .withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_ORDERNUM, yyMsgDetail.getOrderNum())
                            .withInt(Constants.KEY_JUMP_PAYMENT_ACTIVITY_PRICE, yyMsgDetail.getPrice())
                            .withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_TYPE, Constants.KEY_JUMP_PAYMENT_ACTIVITY_APPOINTMENT)
                            .navigation();
                }
            }
        } else if (v.getId() == R.id.iv_map) {
            // Tries the baidumap scheme first. startActivity throws when no installed app handles
            // the URI, and the catch then sends control to the amapuri attempt.
            boolean isBaiduMap = false;
            try {
                //开启百度地图导航
                Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + yyMsgDetail.getLat() + "," + yyMsgDetail.getLng() + "|name:" + yyMsgDetail.getDoctorAddr() + "&mode=driving");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                isBaiduMap = true;
            } catch (Exception e) {
                isBaiduMap = false;
            }
            if (!isBaiduMap) {//用户未安装百度地图,改用高德地图
                boolean isAMapUri = false;
                try {
                    //高德地图开始导航
                    isAMapUri = true;
                    Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + yyMsgDetail.getLat() + "&dlon=" + yyMsgDetail.getLng() + "&dname=" + yyMsgDetail.getDoctorAddr() + "&dev=0&t=0");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }catch (Exception e){
                    isAMapUri = false;
                }
                if (!isAMapUri){
                    ToastUtils.showLong("请先安装百度地图或者高德地图！！！");
                }
            }
        } else if (v.getId() == R.id.iv_phone) {
            // Both null and empty phone numbers show the error toast instead of dialing.
            if (!TextUtils.isEmpty(yyMsgDetail.getDoctorPhone())) {
                appointmentOrderDetailPresenter.callPhone(yyMsgDetail.getDoctorPhone());
            } else {
                ToastUtils.showShort(R.string.hint_phone_number_error);
            }
        }
    }

    @Override
    public void cancelOrderSuccess(String message) {
        // Posts the refresh key so any EventBus subscriber can reload the order list, then closes
        // this screen, because the shown order is no longer current.
        EventBus.getDefault().post(Constants.KEY_REFRESH_ORDER_LIST);
        ToastUtils.showShort(message);
        finish();
    }

    @Override
    public void cancelOrderFail(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * 取消订单
     */
    private void showCancelDialog() {
        // A dialog built earlier is shown again, so its listener keeps reading the current
        // yyMsgDetail.
        if (cancelDialog == null) {
            cancelDialog = new SimpleDialog.BaseBuilder(this)
                    .setClickListener(new ISimpleClickListener() {
                        @Override
                        public void onSure() {
                            // Sends the cancel request; the outcome comes back through
                            // cancelOrderSuccess or cancelOrderFail, and this handler does not
                            // dismiss the dialog itself.
                            appointmentOrderDetailPresenter.cancelOrder(yyMsgDetail.getOrderNum());
                        }

                        @Override
                        public void onCancel() {
                            cancelDialog.dismiss();
                        }
                    })
                    .setTitle("温馨提示")
                    .setContent("取消订单将无法和医生面对面诊断，支付金额将根据流程返回！")
                    .setConfirmTxt("确认")
                    .setCancelTxt("放弃")
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
        cancelDialog.show();
    }

    /**
     * 获取预约挂号单详情
     */
    private void getOrderDetailInfo(String orderNum) {
        // Runs the request on an IO thread and delivers it on the main thread, so the consumer can
        // touch views. The subscription is held in the activity's composite disposable.
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getOrderInfo(orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Response<YyMsgDetail>>() {
                    @Override
                    public void accept(Response<YyMsgDetail> response) throws Exception {
                        if (response.isSuccess()) {
                            yyMsgDetail = response.getData();
                            //显示相关数据
                            setOrderInfo();
                        } else {
                            ToastUtils.showShort(response.getMsg());
                        }
                        // Logs the response at error level whether or not it reported success.
                        Logging.e(TAG, response.toString());
                    }

                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        // Network or API failures only show the error message and leave the screen
                        // without data, so no click listeners get attached.
                        ToastUtils.showShort(e.getErrMessage());
                    }
                }));
    }

}
