/*
 * Shows a doctor appointment received through the launching intent and collects the patient,
 * first-or-return visit, booking number and illness description for it. Each picker writes its
 * choice into the shared appointmentEntity, which the submit check reads and the presenter
 * receives. onCreate registers for EventBus, binds views, reads the entity, then asks the
 * presenter for patient and booking lists, whose success callbacks attach those pickers. A
 * successful submit routes to the payment screen, and a later "pay_success" event swaps the pay
 * panel for the success panel; onDestroy unregisters from the bus.
 */
package com.velrezo.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.velrezo.common.dialog.DialogBottomView;
import com.velrezo.common.dialog.SimpleEditDialog;
import com.velrezo.common.dialog.listener.ISimpleEditClickListener;
import com.velrezo.common.entity.PickViewEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.home.R;
import com.velrezo.home.contract.AppointmentInfoContract;
import com.velrezo.home.entity.AppointmentEntity;
import com.velrezo.home.presenter.AppointmentInfoPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the contract view so the presenter reports list loads and submit results through the
 * get* and commitBookInfo* callbacks below.
 */
public class AppointmentInfoActivity extends BaseActivity implements AppointmentInfoContract.View, View.OnClickListener {

    private AppointmentInfoPresenter appointmentInfoPresenter;
    /**
     * Holds both the doctor data from the intent and every user selection; the submit check reads
     * it and the presenter receives it as is.
     */
    private AppointmentEntity appointmentEntity;
    /**
     * Built on first tap and kept, so text typed earlier is still there when the dialog is
     * reopened.
     */
    private SimpleEditDialog patientInfoDialog; //疾病信息

    private TextView mTvSubmitPrice;
    private CircleImageView mIvHead;
    private TextView mName;
    private TextView mTvPositionName;
    private LeftTvRightTvArrowView mTvAddress;
    private LeftTvRightTvArrowView mTvTime;
    private LeftTvRightTvArrowView mTvClass;
    private LeftTvRightTvArrowView mTvPrice;
    private TextView mTvHint;
    private TextView mTvHintDetail;
    private LeftTvRightTvArrowView mTvPatientName;
    private LeftTvRightTvArrowView mTvDiagnosisType;
    private LeftTvRightTvArrowView mTvAppointmentNum;
    private LeftTvRightTvArrowView mTvPatientInfo;
    private TextView mTvCommit;
    /**
     * Pay panel and the success panel below it; setPaySuccessInfo hides this one and shows the
     * other.
     */
    private ConstraintLayout mCslPay; //付款界面
    private ImageView mIvHint;

    private ConstraintLayout mCslPaySuccess; //付款成功界面
    private TextView mTvPayInfoPaySuccess;
    private CircleImageView mIvHeadPaySuccess;
    private TextView mTvNamePaySuccess;
    private TextView mTvPositionNamePaySuccess;
    private TextView mTvHospitalNamePaySuccess;
    private LeftTvRightTvArrowView mTvPatientPaySuccess;
    private LeftTvRightTvArrowView mTvTimePaySuccess;
    private LeftTvRightTvArrowView mTvBookNumPaySuccess;
    private LeftTvRightTvArrowView mTvPricePaySuccess;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentinfo);
        // Registered before any request is sent so onEvent can receive the pay result; paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initPresenter();
        // Must run before the getBookinfo request, which reads getBookDateId from the entity this
        // call loads.
        setDoctorInfo();
        //请求就诊人信息、预约号信息
        appointmentInfoPresenter.getPainfo(UserInfoSPManager.getInstance().getUserId());
        appointmentInfoPresenter.getBookinfo(UserInfoSPManager.getInstance().getUserId(), appointmentEntity.getBookDateId());
    }

    private void initView() {
        mCslPay = findViewById(R.id.csl_pay);
        mIvHead = findViewById(R.id.iv_head);
        mName = findViewById(R.id.tv_name);
        mTvPositionName = findViewById(R.id.tv_positionName);
        mTvAddress = findViewById(R.id.tv_address);
        mTvTime = findViewById(R.id.tv_time);
        mTvClass = findViewById(R.id.tv_class);
        mTvPrice = findViewById(R.id.tv_price);
        mTvHint = findViewById(R.id.tv_hint);
        mIvHint = findViewById(R.id.iv_hint);
        mTvHintDetail = findViewById(R.id.tv_hintDetail);
        mTvSubmitPrice = findViewById(R.id.tv_submitPrice);
        // Toggles the hint detail: if it is GONE it becomes VISIBLE with the up arrow, otherwise
        // it is hidden again with the down arrow.
        mTvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTvHintDetail.getVisibility() == View.GONE) {
                    mTvHintDetail.setVisibility(View.VISIBLE);
                    mIvHint.setImageResource(R.mipmap.arrow_up);
                } else {
                    mTvHintDetail.setVisibility(View.GONE);
                    mIvHint.setImageResource(R.mipmap.arrow_down);
                }
            }
        });

        mTvPatientName = findViewById(R.id.tv_patientName);
        mTvDiagnosisType = findViewById(R.id.tv_diagnosisType);
        mTvAppointmentNum = findViewById(R.id.tv_appointmentNum);
        mTvPatientInfo = findViewById(R.id.tv_patientInfo);
        mTvCommit = findViewById(R.id.tv_commit);
        // Called only after mTvDiagnosisType is bound, because it attaches a listener to that
        // row's right text.
        setDiagnosisType();

        mTvPatientInfo.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mCslPaySuccess = findViewById(R.id.csl_paySuccess);
        mTvPayInfoPaySuccess = findViewById(R.id.tv_pay_info);
        mIvHeadPaySuccess = findViewById(R.id.iv_headPaySuccess);
        mTvNamePaySuccess = findViewById(R.id.tv_namePaySuccess);
        mTvPositionNamePaySuccess = findViewById(R.id.tv_positionNamePaySuccess);
        mTvHospitalNamePaySuccess = findViewById(R.id.tv_hospitalNamePaySuccess);
        mTvPatientPaySuccess = findViewById(R.id.tv_patientPaySuccess);
        mTvTimePaySuccess = findViewById(R.id.tv_timePaySuccess);
        mTvBookNumPaySuccess = findViewById(R.id.tv_booknumPaySuccess);
        mTvPricePaySuccess = findViewById(R.id.tv_pricePaySuccess);

    }

    private void initPresenter() {
        appointmentInfoPresenter = new AppointmentInfoPresenter(this);
    }

    //设置医生信息
    private void setDoctorInfo() {
        // If the extra is missing the entity stays null and the header keeps its layout defaults.
        appointmentEntity = getIntent().getParcelableExtra("key_jump_appointmentinfo_activity");
        //赋值
        if (appointmentEntity != null) {
            Glide.with(this).load(appointmentEntity.getDoctorHead()).placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(mIvHead);
            mName.setText(appointmentEntity.getDoctorName());
            mTvPositionName.setText(appointmentEntity.getPositionName());
            mTvAddress.setRightText(appointmentEntity.getDoctorAddr());
            // dateType 0 shows morning, 1 afternoon, and any other value evening.
            mTvTime.setRightText(appointmentEntity.getBookingTime() + " " + appointmentEntity.getBookingWeek() + " " +
                    (appointmentEntity.getDateType() == 0 ? "上午" : (appointmentEntity.getDateType() == 1 ? "下午" : "晚上")));
            // doctorClass 0 shows ordinary; any other value shows expert.
            mTvClass.setRightText(appointmentEntity.getDoctorClass() == 0 ? "普通" : "专家");
            // bookingPrice is kept in fen and converted for display, so 1500 shows as 15 yuan.
            mTvPrice.setRightText("¥" + MoneyUtil.fenToYuan(appointmentEntity.getBookingPrice()));
            mTvSubmitPrice.setText("¥" + MoneyUtil.fenToYuan(appointmentEntity.getBookingPrice()));
        }
    }

    private void setDiagnosisType() {
        // One dialog and one list are shared by every tap; the list is cleared and refilled each
        // time so the two options never pile up.
        DialogBottomView dialogBottomView = new DialogBottomView(this);
        List<PickViewEntity> diagnosisTypeList = new ArrayList<>();
        mTvDiagnosisType.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diagnosisTypeList.clear();
                // The ids 0 and 1 go to setIfFirst; the submit check only rejects -1, so either
                // choice counts as selected.
                diagnosisTypeList.add(new PickViewEntity("初诊", 0));
                diagnosisTypeList.add(new PickViewEntity("复诊", 1));
                dialogBottomView.setParam(diagnosisTypeList, "请选择", new DialogBottomView.OnConfirmReturn() {
                    @Override
                    public void onConfirmReturn(PickViewEntity pickViewEntity, int index) {
                        System.out.println("dialog : " + pickViewEntity);
                        mTvDiagnosisType.setRightText(pickViewEntity.getText());
                        appointmentEntity.setIfFirst(pickViewEntity.getId());
                    }
                });
            }
        });
    }

    /**
     * Each successful load builds a new dialog and replaces the row's listener, which keeps a
     * reference to the given list.
     */
    private void setPatientInfo(List<PickViewEntity> patientList) {
        DialogBottomView dialogBottomView = new DialogBottomView(this);
        mTvPatientName.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBottomView.setParam(patientList, "请选择就诊人", new DialogBottomView.OnConfirmReturn() {
                    @Override
                    public void onConfirmReturn(PickViewEntity pickViewEntity, int index) {
                        System.out.println("dialog : " + pickViewEntity);
                        mTvPatientName.setRightText(pickViewEntity.getText());
                        appointmentEntity.setPatientName(pickViewEntity.getText());
                        // The submit check treats patient id 0 as nothing chosen.
                        appointmentEntity.setPatientId(pickViewEntity.getId());
                    }
                });
            }
        });
    }

    private void setBookInfo(List<PickViewEntity> bookNumberList) {
        DialogBottomView dialogBottomView = new DialogBottomView(this);
        mTvAppointmentNum.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The booking entry carries three values: getId becomes the number id, getId2 the
                // queue number and getText2 the predicted time, which the success panel shows
                // later.
                dialogBottomView.setParam(bookNumberList, "请选择预约号", (pickViewEntity, index) -> {
                    System.out.println("dialog : " + pickViewEntity);
                    mTvAppointmentNum.setRightText(pickViewEntity.getText());
                    //预约号Id
                    appointmentEntity.setNumId(pickViewEntity.getId());
                    //当前队列号
                    appointmentEntity.setQueueNumber(pickViewEntity.getId2());
                    //预约时间
                    appointmentEntity.setPredictTime(pickViewEntity.getText2());

                });
            }
        });
    }

    //付款成功信息设置
    private void setPaySuccessInfo() {
        // Hides the pay panel and shows the success panel, so only one of them is visible.
        mCslPay.setVisibility(View.GONE);
        mCslPaySuccess.setVisibility(View.VISIBLE);
        if (appointmentEntity != null) {
            // Uses the predicted time set by the booking-number picker.
            mTvPayInfoPaySuccess.setText("请于" + appointmentEntity.getBookingTime() + " "
                    + (appointmentEntity.getDateType() == 0 ? "上午" : (appointmentEntity.getDateType() == 1 ? "下午" : "晚上"))
                    + " " + appointmentEntity.getPredictTime() + "就诊");

            Glide.with(this).load(appointmentEntity.getDoctorHead()).placeholder(R.mipmap.doctor_man_placeholder).centerCrop().into(mIvHeadPaySuccess);
            mTvNamePaySuccess.setText(appointmentEntity.getDoctorName());
            mTvPositionNamePaySuccess.setText(appointmentEntity.getPositionName());
            mTvHospitalNamePaySuccess.setText(appointmentEntity.getHospitalName() + " | " + appointmentEntity.getDeptName());
            mTvTimePaySuccess.setRightText(appointmentEntity.getBookingTime() + " " + appointmentEntity.getBookingWeek() + " "
                    + (appointmentEntity.getDateType() == 0 ? "上午" : (appointmentEntity.getDateType() == 1 ? "下午" : "晚上")));
            mTvPatientPaySuccess.setRightText(appointmentEntity.getPatientName());
            // With queue number 5 this shows 5号 followed by the predicted time in brackets.
            mTvBookNumPaySuccess.setRightText(appointmentEntity.getQueueNumber() + "号" + " (预约时间:" + appointmentEntity.getPredictTime() + ")");
            // The currency sign comes from a string resource here, while the pay panel prepends ¥
            // directly.
            mTvPricePaySuccess.setRightText(getResources().getString(R.string.comm_money_unit) + MoneyUtil.fenToYuan(appointmentEntity.getBookingPrice()));

        }
    }

    @Override
    public void getPainfoSuccess(List<PickViewEntity> patientList) {
        setPatientInfo(patientList);
    }

    /**
     * Failures are ignored, so the patient row keeps no picker.
     */
    @Override
    public void getPainfoFail(String msg) {

    }

    @Override
    public void getBookinfoSuccess(List<PickViewEntity> bookNumberList) {
        setBookInfo(bookNumberList);
    }

    /**
     * Ignored as well; the booking-number row keeps no picker and submit stays blocked at that
     * check.
     */
    @Override
    public void getBookinfoFail(String msg) {

    }

    @Override
    public void commitBookInfoSuccess(String orderNum) {
        // Opens the payment route with the order number, the price in fen and the appointment type
        // flag. This screen stays behind and changes only when a "pay_success" event arrives.
        ARouter.getInstance().build("/user/payment")
                .withString("key_jump_payment_activity_ordernum", orderNum)
                .withInt("key_jump_payment_activity_price", appointmentEntity.getBookingPrice())
                .withString("key_jump_payment_activity_type", "key_jump_payment_activity_type_appointment")
                .navigation();
    }

    @Override
    public void commitBookInfoFail(String msg) {
        // Shows the presenter's message; the entity keeps its selections so the user can retry.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View view) {
        // Builds the illness dialog on first use, limited to 20 characters and closable by
        // touching outside.
        if (view.getId() == R.id.tv_patientInfo) { //疾病信息
            if (patientInfoDialog != null) {
                patientInfoDialog.show();
            } else {
                patientInfoDialog = new SimpleEditDialog.BaseBuilder(this)
                        .setClickListener(new ISimpleEditClickListener() {
                            @Override
                            public void onSure() {
                                // On confirm the typed text is copied to both the row and the
                                // entity, which the submit check later reads.
                                mTvPatientInfo.setRightText(patientInfoDialog.getContent());
                                appointmentEntity.setDescribe(patientInfoDialog.getContent());
                            }
                        })
                        .setContentHint("请填写疾病信息,若初诊填写尚未诊断即可")
                        .setContentLimit(20)
                        .setCanceledOnTouchOutside(true)
                        .build();
                patientInfoDialog.show();
            }
        } else if (view.getId() == R.id.tv_commit) { //提交
            //判断相关参数
            if (appointmentEntity.getPatientId() == 0) {
                ToastUtils.showShort("请选择就诊人");
                return;
            } else if (appointmentEntity.getIfFirst() == -1) {
                ToastUtils.showShort("请选择初/复诊");
                return;
            } else if (appointmentEntity.getNumId() == 0) {
                ToastUtils.showShort("请选择预约号");
                return;
            } else if (TextUtils.isEmpty(appointmentEntity.getDescribe())) {
                ToastUtils.showShort("请填写疾病信息");
                return;
            }
            // Results come back through commitBookInfoSuccess or commitBookInfoFail.
            appointmentInfoPresenter.commitBookInfo(appointmentEntity);
        }
    }

    /**
     * Runs on the main thread because it changes views. Every String event on the default bus
     * reaches this method, but only "pay_success" is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String EventMessage) {
        if ("pay_success".equals(EventMessage)) {
            setPaySuccessInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down so the bus holds no reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
