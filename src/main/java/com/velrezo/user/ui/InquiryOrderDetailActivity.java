/*
 * Shows the details of one inquiry order. onCreate reads the order number from the launching
 * Intent, builds the views and asks InquiryOrderDetailPresenter for the order. The presenter
 * replies through getOrderDetailSuccess, which stores the data and lets setView fill the status
 * banner, doctor and patient blocks, condition rows, payment rows and a three-column photo grid,
 * or through getOrderDetailFail, which shows a toast. The stored order then decides what clicks
 * do: the status button opens payment or a group chat, the doctor block opens the doctor page, and
 * a photo tap opens a preview. When the screen is destroyed it posts a refresh event on the
 * default EventBus.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velrezo.common.adapter.OthersPhotoAdapter;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.constants.MessageConstant;
import com.velrezo.common.entity.UserViewInfo;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.CommonItemClick;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.CommonPreview;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.user.R;
import com.velrezo.user.contract.InquiryOrderDetailContract;
import com.velrezo.user.entity.OrderDetailEntity;
import com.velrezo.user.presenter.InquiryOrderDetailPresenter;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Desction:问询订单详情
 */
public class InquiryOrderDetailActivity extends BaseActivity implements InquiryOrderDetailContract.View, View.OnClickListener, CommonItemClick {

    private InquiryOrderDetailPresenter inquiryOrderDetailPresenter;
    /**
     * Order number taken from the Intent and passed unchanged to the presenter. getStringExtra
     * gives null when the extra is missing.
     */
    private String orderNum;
    private TextView mTvOrderStatus;
    private TextView mTvOrderStatusHint;
    private TextView mTvOrderStatusButton;
    private TitleView mTitleView;
    private LinearLayout mLlDoctorInfo;
    private LeftTvRightTvArrowView mOrderType;
    private CircleImageView mIvHead;
    private TextView mTvName;
    private TextView mTvPositionName;
    private TextView mTvHospitalName;
    private TextView mTvPicNum;
    private TextView mTvCheckPic;
    private RecyclerView recyclerView;
    /**
     * imgs feeds the grid adapter, and previews holds the same URLs in the same order for the
     * previewer, so a grid position is also a preview index.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<UserViewInfo> previews = new ArrayList<>();
    private LeftTvRightTvArrowView mTvOrderNum;
    private LeftTvRightTvArrowView mTvOrderTime;
    private LeftTvRightTvArrowView mTvOrderPrice;
    private LeftTvRightTvArrowView mTvOrderPay;
    private LeftTvRightTvArrowView mTvOrderPatTime;
    /**
     * Holds only the inner data object of the response. It stays null until the presenter reports
     * success.
     */
    private OrderDetailEntity.DataEntity orderDetailEntity;
    private OthersPhotoAdapter othersPhotoAdapter;
    private LeftTvRightTvArrowView mTvDiagnosis;
    private LeftTvRightTvArrowView mTvDiagnosisInfo;
    private LeftTvRightTvArrowView mTvPatientDes;
    private int inquiryGraphicType;
    private LeftTvRightTvArrowView mTvPatientInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiryorderdetail);
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_DETAIL_ORDERNUM);
            // Falls back to 1 when the launching Intent carries no such extra.
            inquiryGraphicType = intent.getIntExtra("key_jump_fillinquiry_activity_inquirygraphictype", 1);
        }
        // Views and presenter must exist before the request, because the success callback writes
        // straight into these views.
        initView();
        initPresenter();
        inquiryOrderDetailPresenter.getOrderDetail(orderNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mTvOrderStatus = findViewById(R.id.tv_orderStatus);
        mTvOrderStatusHint = findViewById(R.id.tv_orderStatusHint);
        mTvOrderStatusButton = findViewById(R.id.tv_orderStatusButton);
        mTitleView = findViewById(R.id.tv_topView);
        // The title bar's left button just closes this screen.
        mTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlDoctorInfo = findViewById(R.id.ll_doctor_info);
        mOrderType = findViewById(R.id.tv_orderType);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvPositionName = findViewById(R.id.tv_positionName);
        mTvHospitalName = findViewById(R.id.tv_hospitalName);
        mTvPatientInfo = findViewById(R.id.tv_patient_info);
        mTvDiagnosis = findViewById(R.id.tv_diagnosis);
        mTvDiagnosisInfo = findViewById(R.id.tv_diagnosis_info);
        mTvPatientDes = findViewById(R.id.tv_patient_des);
        mTvPicNum = findViewById(R.id.tv_picNum);
        mTvCheckPic = findViewById(R.id.tv_checkPic);
        recyclerView = findViewById(R.id.recyclerview);
        mTvOrderNum = findViewById(R.id.tv_order_num);
        mTvOrderTime = findViewById(R.id.tv_order_time);
        mTvOrderPrice = findViewById(R.id.tv_order_price);
        mTvOrderPay = findViewById(R.id.tv_order_paytype);
        mTvOrderPatTime = findViewById(R.id.tv_order_paytime);
        mTvCheckPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand state is kept only in the label text: a "点击查看" label means the grid
                // is hidden, and a tap shows it and changes the label to "点击收起".
                if (mTvCheckPic.getText().equals("点击查看")) {
                    mTvCheckPic.setText("点击收起");
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    mTvCheckPic.setText("点击查看");
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // The status button shares onClick with the doctor block, and onClick tells them apart by
        // view id.
        mTvOrderStatusButton.setOnClickListener(this);
    }

    private void initPresenter() {
        inquiryOrderDetailPresenter = new InquiryOrderDetailPresenter(this);
    }


    @Override
    public void getOrderDetailSuccess(OrderDetailEntity orderDetailEntity) {
        // Keeps the inner data so the click handlers can use it later, then binds it to the views.
        this.orderDetailEntity = orderDetailEntity.getData();
        setView();
    }

    /**
     * 为view绑定数据
     */
    private void setView() {

        //订单状态相关数据显示
        if (orderDetailEntity.getOrderStatus() == 0 || orderDetailEntity.getOrderStatus() == 4) {
            // Order status 0 or 4 counts as finished, and it gets no action button.
            mTvOrderStatus.setText("订单已完成");
            mTvOrderStatusHint.setText("病情如有变化，可申请在线复诊。");
            mTvOrderStatusButton.setVisibility(View.GONE);
        } else if (orderDetailEntity.getOrderStatus() == 1) {
            // For an open order (status 1), pay status 0 counts as paid, and the reception status
            // then picks between consulting, not received and rejected. Any other pay status shows
            // the order as awaiting payment.
            if (orderDetailEntity.getPayStatus() == 0) {
                if (orderDetailEntity.getReceptionStatus() == 0) {
                    // Only this consulting case keeps the button, labelled as contact doctor, and
                    // onClick then opens the group chat.
                    mTvOrderStatus.setText("订单咨询中");
                    mTvOrderStatusHint.setText("咨询正在进行中，点击下方联系医生按钮直接与医生交流。");
                    mTvOrderStatusButton.setText("联系医生");
                } else if (orderDetailEntity.getReceptionStatus() == 1) {
                    mTvOrderStatus.setText("订单未接诊");
                    mTvOrderStatusHint.setText("订单未被接诊");
                    mTvOrderStatusButton.setVisibility(View.GONE);
                } else {
                    mTvOrderStatus.setText("订单被拒诊");
                    mTvOrderStatusHint.setText("订单已被拒诊");
                    mTvOrderStatusButton.setVisibility(View.GONE);
                }
            } else {
                mTvOrderStatus.setText("订单待支付");
                // validTime is split with /60 and %60, so a value of 125 reads as 2 minutes 5
                // seconds.
                mTvOrderStatusHint.setText("您已经提交问诊订单，请于" + orderDetailEntity.getValidTime() / 60 + "分钟" + orderDetailEntity.getValidTime() % 60 + "秒内完成支付，超时未支付订单自动取消。");
                // The button switches to the pay background and, in onClick, routes to payment
                // when pay status is 1.
                mTvOrderStatusButton.setBackground(getResources().getDrawable(R.drawable.pay_bg));
                mTvOrderStatusButton.setText("立即支付");
            }
        } else if (orderDetailEntity.getOrderStatus() == 2) {
            // Order status 2 is shown as invalid because it went through the unsubscribe flow.
            mTvOrderStatus.setText("订单已失效");
            mTvOrderStatusHint.setText("已走退订流程");
            mTvOrderStatusButton.setVisibility(View.GONE);
        } else if (orderDetailEntity.getOrderStatus() == 3) {
            // For order status 3, reception 1 means not received, reception 2 means rejected, and
            // anything else means expired because payment was not made in time.
            if (orderDetailEntity.getReceptionStatus() == 1) {
                mTvOrderStatus.setText("订单未接诊");
                mTvOrderStatusHint.setText("订单未被接诊");
                mTvOrderStatusButton.setVisibility(View.GONE);
            } else if (orderDetailEntity.getReceptionStatus() == 2) {
                mTvOrderStatus.setText("订单被拒诊");
                mTvOrderStatusHint.setText("订单已被拒诊");
                mTvOrderStatusButton.setVisibility(View.GONE);
            } else {
                mTvOrderStatus.setText("订单已失效");
                mTvOrderStatusHint.setText("未及时完成支付");
                mTvOrderStatusButton.setVisibility(View.GONE);
            }
        }

        //订单类别
        mOrderType.setRightText(orderDetailEntity.getInquiryType() == 1 ? "图文问诊" : "电话问诊");

        //医生信息
        if (orderDetailEntity.getDoctor() != null) {
            // The doctor block is shown and made clickable only when a doctor is present, so its
            // click handler always finds the stored order set.
            OrderDetailEntity.DataEntity.DoctorEntity doctor = orderDetailEntity.getDoctor();
            mLlDoctorInfo.setVisibility(View.VISIBLE);
            // Shows the placeholder until the photo loads, and centre-crops the image into the
            // round view.
            Glide.with(this).load(doctor.getProfilePhoto()).placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(mIvHead);
            mTvName.setText(doctor.getDoctorName());
            mTvPositionName.setText(doctor.getPositionName());
            // Joins hospital and department as "hospital | department".
            mTvHospitalName.setText(doctor.getHospitalName() + " | " + doctor.getDeptName());
            mLlDoctorInfo.setOnClickListener(this);
        }

        //患者信息
        if (orderDetailEntity.getPatient() != null) {
            OrderDetailEntity.DataEntity.PatientEntity patient = orderDetailEntity.getPatient();
            // Sex 0 shows as 男 and any other value as 女, for example "Name   男   30岁".
            mTvPatientInfo.setRightText(patient.getPatientName() + "   " + (patient.getSex() == 0 ? "男" : "女") + "   " + patient.getAge() + "岁");
        }

        //患者病情
        mTvDiagnosis.setRightText(orderDetailEntity.getIsToHospital() == 1 ? "未曾去医院就诊" : "去医院就诊过");
        // Disease and description are shown as the server sends them.
        mTvDiagnosisInfo.setRightText(orderDetailEntity.getOrderDisease());
        mTvPatientDes.setRightText(orderDetailEntity.getConditionDescription());

        //订单详情
        mTvOrderNum.setRightText(orderDetailEntity.getOrderNum());
        // createTime is taken as epoch milliseconds and formatted with the shared
        // Constants.format.
        mTvOrderTime.setRightText(Constants.format.format(new Date(orderDetailEntity.getCreateTime())));
        if (orderDetailEntity.getPayStatus() == 0) {
            // Price is scaled by 0.01 for display, so 2500 shows as ¥ 25.00; pay type 1 is WeChat,
            // any other value Alipay.
            mTvOrderPrice.setRightText("¥ " + MoneyUtil.fenToYuan(orderDetailEntity.getPrice()));
            mTvOrderPay.setRightText((orderDetailEntity.getPayType() == 1 ? "微信支付" : "支付宝支付"));
            mTvOrderPatTime.setRightText(Constants.format.format(new Date(orderDetailEntity.getPayTime())));
        } else {
            // For an unpaid order the price row is relabelled as the amount due, its divider line
            // is hidden, and the pay-type and pay-time rows are removed.
            mTvOrderPrice.setLeftText("应付金额").setRightText("¥ " + MoneyUtil.fenToYuan(orderDetailEntity.getPrice()));
            mTvOrderPrice.isShowLine(false);
            mTvOrderPay.setVisibility(View.GONE);
            mTvOrderPatTime.setVisibility(View.GONE);
        }
        // The grid has three photos per row, and the same manager is also handed to the previewer.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        if (StringUtils.isNotBlank(orderDetailEntity.getConditionLayout())) {
            // The photo field is a comma-separated list. "a.jpg,b.jpg" gives two entries, and
            // Java's split drops trailing empty parts, so "a.jpg," gives one entry.
            if (orderDetailEntity.getConditionLayout().contains(",")) {
                String[] split = orderDetailEntity.getConditionLayout().split(",");
                for (int i = 0; i < split.length; i++) {
                    imgs.add(split[i]);
                    previews.add(new UserViewInfo(split[i]));
                }
            } else {
                // A single value with no comma is added whole.
                imgs.add(orderDetailEntity.getConditionLayout());
                previews.add(new UserViewInfo(orderDetailEntity.getConditionLayout()));
            }
            // The previewer is set up only when there is at least one photo.
            CommonPreview.getInstance().init(this, previews, layoutManager);
        }

        // Shows the photo count, for example "2张", or "0张" when the field is blank.
        mTvPicNum.setText(imgs.size() + "张");
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Passing this as the click callback sends photo taps to itemClick.
        othersPhotoAdapter = new OthersPhotoAdapter(this, imgs, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(othersPhotoAdapter);
    }

    @Override
    public void itemClick(int pos, Object data) {
        // pos indexes previews, which matches imgs one to one, so the tapped photo is the one
        // previewed.
        CommonPreview.getInstance().startWork(pos, R.id.photo_imgv);
    }

    @Override
    public void getOrderDetailFail(String msg) {
        // Only shows the failure message; the views keep whatever the layout shows.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_orderStatusButton) {
            // Pay status 1 (unpaid) routes to the payment screen with order number, price and the
            // inquiry payment type.
            if (orderDetailEntity != null && orderDetailEntity.getPayStatus() == 1) {
                // The price is cast to int here, so any fractional part of the value is dropped.
                ARouter.getInstance().build("/user/payment").withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_ORDERNUM, orderDetailEntity.getOrderNum()).withInt(Constants.KEY_JUMP_PAYMENT_ACTIVITY_PRICE, (int) orderDetailEntity.getPrice()).withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_TYPE, Constants.KEY_JUMP_PAYMENT_ACTIVITY_INQUIRY).navigation();
            } else if (orderDetailEntity != null) {
                // Any other loaded order opens the group chat through an implicit action kept
                // inside this app's own package.
                Intent intent = new Intent();
                intent.setPackage(BaseApp.getContext().getPackageName());
                intent.setAction(Constants.NEW_CHAT_ACTIVITY_ACTION);
                // FLAG_ACTIVITY_NEW_TASK is set on the chat Intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(MessageConstant.EXTRA_CHAT_TYPE, MessageConstant.CHATTYPE_GROUP);
                //接收者id或者群聊conversationId
                intent.putExtra("userId", orderDetailEntity.getHxGroupId());
                // Sends an empty name when the order has no patient.
                intent.putExtra("key_jump_chat_activity_patientname", orderDetailEntity.getPatient() != null ? orderDetailEntity.getPatient().getPatientName() : "");
                startActivityForResult(intent, 0);
            }
        } else if (view.getId() == R.id.ll_doctor_info) {
            // This click can only happen after setView attached the listener, which it does only
            // when a doctor is present.
            ARouter.getInstance().build("/home/doctor_detail").withInt("key_doctor_id", orderDetailEntity.getDoctor().getDoctorId()).navigation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the refresh constant on the default EventBus so any subscribers can refresh
        // message data after this screen closes.
        EventBus.getDefault().post(Constants.REFRESH_MESSAGE_HX);
    }
}
