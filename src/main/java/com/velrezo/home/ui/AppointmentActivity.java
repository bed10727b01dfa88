/*
 * Shows one doctor's booking page: a header with the doctor's profile and stats, a grid of dates
 * with morning, noon and night slot rows, patient reviews, a label summary, a notice banner, and a
 * switch for slot-release alerts. onCreate reads the doctor id and starts the presenter requests
 * and the notice request, and each result comes back through a View callback that fills the views
 * or adapters. mPageInfoBeanData must be loaded before a slot tap can build a booking, openOrClose
 * mirrors the alert state and decides both the button look and which confirmation dialog opens,
 * and the consultation dialog is built once from the first consultation result. The confirmation
 * dialogs are also built on first use and cached.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.dialog.SimpleDialog;
import com.velrezo.common.dialog.listener.ISimpleClickListener;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;
import com.velrezo.home.adapter.DoctorLabelAdapter;
import com.velrezo.home.api.Employee;
import com.velrezo.home.contract.AppointmentContract;
import com.velrezo.home.contract.DoctorEvaluationLabelContract;
import com.velrezo.home.contract.DoctorLabelContract;
import com.velrezo.home.contract.DoctorPageInfoContract;
import com.velrezo.home.dialog.InquiryDialog;
import com.velrezo.home.dialog.listener.IInquiryClickListener;
import com.velrezo.home.entity.AppointmentEntity;
import com.velrezo.home.entity.BookEntity;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.DoctorEvalutionBean;
import com.velrezo.home.entity.DoctorInfoBean;
import com.velrezo.home.entity.DoctorLabelCountList;
import com.velrezo.home.entity.DoctorNoticeEntity;
import com.velrezo.home.entity.DoctorPageInfoBean;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.entity.SourceTipLightEntity;
import com.velrezo.home.presenter.AppointmentPresenter;
import com.velrezo.home.presenter.DoctorEvaluationLabelPresenter;
import com.velrezo.home.presenter.DoctorLabelPresenter;
import com.velrezo.home.presenter.DoctorPageInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 预约主页面
 */
public class AppointmentActivity extends BaseActivity implements AppointmentContract.View, View.OnClickListener, DoctorPageInfoContract.View, DoctorEvaluationLabelContract.View, DoctorLabelContract.View {

    private TitleView titleView;
    private CircleImageView mIvHead;

    private TextView mName;
    /**
     * Its label and background are switched by changeStatus, and onClick sends taps on it to the
     * open or close confirmation dialog depending on openOrClose.
     */
    private TextView mTvClose0rOpen;//开启放号提醒

    private TextView mTvPositionName;
    private TextView mTvHospitalName;
    private TextView mTvDescription;
    /**
     * These four header stats are written by both getDoctorPageInfoSuccess and getScoreSuccess, so
     * whichever response lands last decides what is shown.
     */
    private TextView mTvBookingOrderCount;
    private TextView mTvRequestOrderCount;
    private TextView mTvCommentCount;
    private TextView mTvScore;

    private TextView mTvDoctorName;
    private TextView mTvDepartment;
    private TextView mTvAppointment;
    private TextView mTvComment;
    /**
     * Tapping this view opens PatientEvaluateActivity for the current doctor id.
     */
    private TextView pjView;

    /**
     * Gets the same day list as the three slot adapters, so date cell i and slot cell i in every
     * grid describe the same day.
     */
    private DateAdapter dateAdapter;
    /**
     * The three slot grids share one BookAdapter class and differ only by the DateType passed in
     * initView (0, 1 and 2 for the morning, noon and night lists).
     */
    private BookAdapter bookMorningAdapter;
    private BookAdapter bookNoonAdapter;
    private BookAdapter bookNightAdapter;
    private CommentAdapter commentAdapter;

    private DoctorPageInfoPresenter mDoctorPageInfoPresenter;
    private AppointmentPresenter appointmentPresenter;
    /**
     * Set when the appointment button is tapped before inquiryDialog exists;
     * getConsultationSuccess then shows the dialog as soon as it is built.
     */
    private boolean needShowInquiryDialog;
    /**
     * Read from the intent in onCreate, 0 when the extra is missing; it goes into every request
     * and every intent this screen starts.
     */
    private int mDoctorId;
    /**
     * The dialogs below are built lazily on first use and kept; later calls just show the cached
     * one, so the title and content passed to openSourceTipDialog or closeSourceTipDialog only
     * take effect the first time.
     */
    private SimpleDialog authenticationDialog;
    private InquiryDialog inquiryDialog;
    private SimpleDialog openOnLineDialog;
    private SimpleDialog closeOnLineDialog;

    private DoctorEvaluationLabelPresenter mDoctorEvaluationLabelPresenter;
    private RecyclerView mRlvCommentSummary;
    private DoctorLabelAdapter mDoctorLabelAdapter;

    private DoctorLabelPresenter mDoctorLabelPresenter;

    /**
     * Null until getDoctorPageInfoSuccess gets a body with data; a slot tap checks it and asks for
     * the page info again instead of booking while it is still null.
     */
    private DoctorInfoBean mPageInfoBeanData;

    /**
     * 公告
     */
    private ConstraintLayout mCslNotice;
    private TextView mTvNoticeContent;
    private TextView mTvNoticeTime;

    private ConstraintLayout mCslComment;

    /**
     * 0 means alerts are off and any other value is treated as on by changeStatus, onClick and the
     * toggle handlers; after a successful change it is flipped locally from its previous value.
     */
    private Integer openOrClose = 0;

    /**
     * initView and initPresenter must run before any request, because the callbacks write into the
     * views and adapters they create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);

        initView();
        initPresenter();

        // Without a "doctorId" extra this stays 0 and every request below is sent for id 0.
        mDoctorId = getIntent().getIntExtra("doctorId", 0);
        appointmentPresenter.getDoctorBookReg(mDoctorId);
        appointmentPresenter.getConsultation(mDoctorId);

        mDoctorPageInfoPresenter.getDoctorPageInfo(mDoctorId);

        // The alert status is looked up for the stored user and this doctor; the answer arrives in
        // querySourceStatusSuccess.
        mDoctorPageInfoPresenter.querySourceStatus(UserInfoSPManager.getInstance().getUserId(), mDoctorId);

        mDoctorEvaluationLabelPresenter.getEvaluation(0, mDoctorId);
        // The notice goes straight through the network service rather than a presenter; see
        // getNotice.
        getNotice(mDoctorId);
    }


    private void initView() {
        titleView = fv(R.id.titleView);
        titleView.setLeftClickListener(v -> finish());

        mIvHead = fv(R.id.iv_head);
        mName = fv(R.id.tv_name);
        mTvClose0rOpen = fv(R.id.tv_start_onlineService);
        mTvPositionName = fv(R.id.tv_positionName);

        mTvHospitalName = fv(R.id.tv_hospitalName);
        mTvDescription = fv(R.id.tv_descraption);

        mTvBookingOrderCount = fv(R.id.tv_bookingOrderCount);
        mTvScore = fv(R.id.tv_score);
        mTvRequestOrderCount = fv(R.id.tv_requestOrderCount);
        mTvCommentCount = fv(R.id.tv_commentCount);

        mTvDoctorName = fv(R.id.tv_doctorName);
        mTvDepartment = fv(R.id.tv_Department);
        mTvAppointment = fv(R.id.tv_appointment);
        mCslComment = fv(R.id.csl_comment);
        mTvComment = fv(R.id.tv_comment);
        pjView = fv(R.id.all_pj);

        RecyclerView rlvDate = fv(R.id.rlv_date);
        RecyclerView rlvBookMorning = fv(R.id.rlv_bookMorning);
        RecyclerView rlvBookNoon = fv(R.id.rlv_bookNoon);
        RecyclerView rlvBookNight = fv(R.id.rlv_bookNight);
        RecyclerView rlvComment = fv(R.id.rlv_comment);
        TextView tvDoctorInfo = fv(R.id.tv_doctorInfo);
        ImageView ivDoctorInfo = fv(R.id.iv_doctorInfo);

        // Seven columns per row: one day per cell, so a seven-day list fills one row and, for
        // example, 14 entries wrap into two rows.
        GridLayoutManager datemanager = new GridLayoutManager(BaseApp.getContext(), 7);
        datemanager.setOrientation(RecyclerView.VERTICAL);
        rlvDate.setLayoutManager(datemanager);
        dateAdapter = new DateAdapter();
        rlvDate.setAdapter(dateAdapter);

        // The slot grids use the same seven-column span as the date grid, so each slot cell sits
        // under its date.
        GridLayoutManager manager1 = new GridLayoutManager(BaseApp.getContext(), 7);
        manager1.setOrientation(RecyclerView.VERTICAL);
        rlvBookMorning.setLayoutManager(manager1);
        // The value given here is compared with each detail's getDateType in onBindViewHolder to
        // pick this row's period.
        bookMorningAdapter = new BookAdapter(0);
        rlvBookMorning.setAdapter(bookMorningAdapter);

        GridLayoutManager manager2 = new GridLayoutManager(BaseApp.getContext(), 7);
        manager2.setOrientation(RecyclerView.VERTICAL);
        rlvBookNoon.setLayoutManager(manager2);
        bookNoonAdapter = new BookAdapter(1);
        rlvBookNoon.setAdapter(bookNoonAdapter);

        GridLayoutManager manager3 = new GridLayoutManager(BaseApp.getContext(), 7);
        manager3.setOrientation(RecyclerView.VERTICAL);
        rlvBookNight.setLayoutManager(manager3);
        bookNightAdapter = new BookAdapter(2);
        rlvBookNight.setAdapter(bookNightAdapter);


        mRlvCommentSummary = fv(R.id.rlv_comment_summary);
        // The label summary is laid out three labels per row.
        GridLayoutManager mManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        mRlvCommentSummary.setLayoutManager(mManager);
        mDoctorLabelAdapter = new DoctorLabelAdapter(R.layout.recyclerw_item_label);
        mRlvCommentSummary.setAdapter(mDoctorLabelAdapter);

        LinearLayoutManager commentManager = new LinearLayoutManager(BaseApp.getContext());
        commentManager.setOrientation(RecyclerView.VERTICAL);
        rlvComment.setLayoutManager(commentManager);
        commentAdapter = new CommentAdapter();
        rlvComment.setAdapter(commentAdapter);

        // All five click targets go through onClick, which filters fast repeat clicks and requires
        // login before acting on any of them.
        mTvAppointment.setOnClickListener(this);
        tvDoctorInfo.setOnClickListener(this);
        ivDoctorInfo.setOnClickListener(this);
        mTvClose0rOpen.setOnClickListener(this);
        pjView.setOnClickListener(this);

        // The notice block is shown or hidden later by showNotice, depending on whether the notice
        // text is empty.
        mCslNotice = fv(R.id.csl_notice);
        mTvNoticeContent = fv(R.id.tv_notice_content);
        mTvNoticeTime = fv(R.id.tv_notice_time);
    }

    private void initPresenter() {
        appointmentPresenter = new AppointmentPresenter(this);
        mDoctorPageInfoPresenter = new DoctorPageInfoPresenter(this);
        mDoctorEvaluationLabelPresenter = new DoctorEvaluationLabelPresenter(this);
        mDoctorLabelPresenter = new DoctorLabelPresenter(this);
    }


    /**
     * Keeps the doctor data for later slot bookings and fills the header; a response with null
     * data changes nothing and leaves mPageInfoBeanData null.
     */
    @Override
    public void getDoctorPageInfoSuccess(DoctorPageInfoBean bean) {
        mPageInfoBeanData = bean.getData();
        if (mPageInfoBeanData != null) {
            Glide.with(this)
                    .load(mPageInfoBeanData.getProfilePhoto())
                    .placeholder(R.mipmap.doctor_man_placeholder).centerCrop()
                    .into(mIvHead);
            mName.setText(mPageInfoBeanData.getDoctorName());
            mTvDoctorName.setText(mPageInfoBeanData.getDoctorName());
            // Title and department are joined with " | ", for example "Chief Physician |
            // Cardiology".
            mTvPositionName.setText(mPageInfoBeanData.getPositionName() + " | " + mPageInfoBeanData.getDeptName());
            mTvDepartment.setText(mPageInfoBeanData.getDeptName());
            mTvHospitalName.setText(mPageInfoBeanData.getHospitalName());
            mTvDescription.setText("擅长: " + mPageInfoBeanData.getSynopsis());
            mTvBookingOrderCount.setText(String.valueOf(mPageInfoBeanData.getBookingOrderCount()));
            mTvRequestOrderCount.setText(String.valueOf(mPageInfoBeanData.getConsultNum()));
            // The good ratio gets a percent sign, so 98 shows as "98%".
            mTvCommentCount.setText(mPageInfoBeanData.getGoodRatio() + "%");
            mTvScore.setText(mPageInfoBeanData.getAvgScore());

        }
    }

    @Override
    public void getDoctorPageInfoFail(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShort(errorMessage);
        }
    }


    /**
     * All four adapters get the same list instance; each slot adapter then picks its own period
     * out of every day's details.
     */
    @Override
    public void getDoctorBookRegSuccess(List<BookEntity> bookEntities) {
        if (dateAdapter != null) {
            dateAdapter.setData(bookEntities);
        }
        if (bookMorningAdapter != null) {
            bookMorningAdapter.setData(bookEntities);
        }
        if (bookNoonAdapter != null) {
            bookNoonAdapter.setData(bookEntities);
        }
        if (bookNightAdapter != null) {
            bookNightAdapter.setData(bookEntities);
        }

    }

    @Override
    public void getDoctorBookRegFail(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShort(errorMessage);
        }
    }

    /**
     * Overwrites the header stats set by the page-info callback and puts the total evaluation
     * count into the review heading.
     */
    @Override
    public void getScoreSuccess(ScoreEntity entity) {
        ScoreEntity.DataEntity data = entity.getData();
        mTvScore.setText(String.valueOf(data.getAvgScore()));
        mTvBookingOrderCount.setText(String.valueOf(data.getTotalBookingNum()));
        mTvRequestOrderCount.setText(String.valueOf(data.getTotalInquiryNum()));
        mTvCommentCount.setText(data.getGoodRatio() + "%");
        mTvComment.setText("患者评价(" + data.getTotalEvaluationNum() + ")");
    }

    @Override
    public void getScoreFail(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShort(errorMessage);
        }
    }

    /**
     * initInquiryDialog builds the dialog only on the first call, and it is shown here only when a
     * tap asked for it before it existed.
     */
    @Override
    public void getConsultationSuccess(ConsultationEntity consultationEntity) {
        initInquiryDialog(consultationEntity.getData());
        if (inquiryDialog != null && needShowInquiryDialog) {
            inquiryDialog.show();
        }
    }

    @Override
    public void getConsultationFail(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShort(errorMessage);
        }
    }

    /**
     * 查询放号状态回调成功
     *
     * @param sourceTipLightEntity
     */
    @Override
    public void querySourceStatusSuccess(SourceTipLightEntity sourceTipLightEntity) {
        // The server value becomes the local state, and the button is redrawn to match.
        openOrClose = sourceTipLightEntity.getData();
        changeStatus(openOrClose);
    }

    /**
     * 查询放号状态回调
     */
    @Override
    public void querySourceStatusFail(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShort(errorMessage);
        }
    }


    /**
     * 放号提醒设置
     */
    @Override
    public void setSourceStatusSuccess(BaseEntity entity) {
        // Flips the state from its previous value instead of reading it back from the server, then
        // redraws the button.
        if (openOrClose == 0) {
            setDialogSuccess("开启成功");
            openOrClose = 1;
        } else {
            setDialogSuccess("关闭成功");
            openOrClose = 0;
        }
        changeStatus(openOrClose);
    }

    /**
     * 放号设置失败
     */
    @Override
    public void setSourceStatusFail(String failMessage) {
        // The failure is reported through setDialogFailed, and the toast is skipped when the
        // message is empty.
        setDialogFailed(failMessage);
        if (!TextUtils.isEmpty(failMessage)) {
            ToastUtils.showShort(failMessage);
        }
    }

    /**
     * The parameter hides the field of the same name. 0 shows the "open" label on the theme
     * background; any other value shows the "close" label on the alert background, so the label
     * names the action a tap will take.
     */
    public void changeStatus(int openOrClose) {
        if (openOrClose == 0) {
            mTvClose0rOpen.setText("开启");
            mTvClose0rOpen.setBackgroundResource(R.drawable.price_bg);
            mTvClose0rOpen.setTextColor(getResources().getColor(R.color.themeWhite));
        } else {
            mTvClose0rOpen.setText("关闭");
            mTvClose0rOpen.setBackgroundResource(R.drawable.source_tip_bt_bg);
            mTvClose0rOpen.setTextColor(getResources().getColor(R.color.common_black_text_color2));
        }


    }


    /**
     * Confirming sends alertStatus 1 only for VIP users; anyone else gets a toast and is sent to
     * HealthUnVipHomeActivity without a request.
     */
    public void openSourceTipDialog(String title, String content) {
        if (openOnLineDialog != null) {
            openOnLineDialog.show();
            return;
        }
        SimpleDialog dialog = new SimpleDialog
                .BaseBuilder(this)
                .setClickListener(new ISimpleClickListener() {

                    @Override
                    public void onSure() {
                        if (UserInfoSPManager.getInstance().getIsVip()) {
                            showLoadingDialog("开启中...");
                            // The result arrives in setSourceStatusNew's subscriber, which flips
                            // openOrClose and redraws the button.
                            setSourceStatusNew(1);
                        } else {
                            // The listener reads the field rather than the local variable; the
                            // field is assigned right after build and before show, so it is set
                            // before any button can be pressed.
                            openOnLineDialog.dismiss();
                            ToastUtils.showLong("此特权功能需要开通会员");
                            Intent intent=new Intent(AppointmentActivity.this, HealthUnVipHomeActivity.class);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void onCancel() {
                        openOnLineDialog.dismiss();
                    }
                })
                /**标题**/
                .setTitle(title)
                /**内容**/
                .setContent(content)
                /**确定按钮文字**/
                .setConfirmTxt("确定")
                /**取消按钮文字**/
                .setCancelTxt("取消")
                /**是否点击空白区域销毁对话框**/
                .setCanceledOnTouchOutside(false)
                .build();
        // Caching here is what makes later calls reuse this dialog instead of building a new one.
        openOnLineDialog = dialog;
        dialog.show();
    }


    /**
     * Unlike the opening flow, closing has no VIP check: confirming shows a loading state and
     * sends alertStatus 0.
     */
    public void closeSourceTipDialog(String title, String content) {
        if (closeOnLineDialog != null) {
            closeOnLineDialog.show();
            return;
        }
        SimpleDialog dialog = new SimpleDialog
                .BaseBuilder(this)
                .setClickListener(new ISimpleClickListener() {
                    @Override
                    public void onSure() {
                        showLoadingDialog("关闭中...");
                        //关闭放号提醒
                        setSourceStatusNew(0);

                    }

                    @Override
                    public void onCancel() {
                        closeOnLineDialog.dismiss();
                    }
                })
                /**标题**/
                .setTitle(title)
                /**内容**/
                .setContent(content)
                /**确定按钮文字**/
                .setConfirmTxt("确定")
                /**取消按钮文字**/
                .setCancelTxt("取消")
                /**是否点击空白区域销毁对话框**/
                .setCanceledOnTouchOutside(false)
                .build();
        // Assigned before show so onCancel can dismiss it through the field.
        closeOnLineDialog = dialog;
        dialog.show();
    }


    /**
     * Builds the consultation dialog once. The listeners keep the consultations list from this
     * first call, with index 0 used for the picture inquiry and index 1 for the phone inquiry, so
     * the list needs at least two entries; later calls with new data change nothing.
     */
    public void initInquiryDialog(ConsultationEntity.DataEntity data) {
        List<ConsultationEntity.DataEntity.ConsultationsEntity> consultations = data.getConsultations();
        if (inquiryDialog == null) {
            // The ratio gets a "%" suffix, the response-time text is fixed rather than taken from
            // data, and both prices are formatted with MoneyUtil.fenToYuan behind a currency sign,
            // while the intents below carry the raw price.
            inquiryDialog = new InquiryDialog.BaseBuilder(this)/**是否点击空白区域销毁对话框**/
                    .setCanceledOnTouchOutside(true)
                    .setClickListener(new IInquiryClickListener() {
                        @Override
                        public void onPictureInquiry() {
                            // An auth flag of 0 sends the user to the authentication route instead
                            // of the inquiry form.
                            if (UserInfoSPManager.getInstance().getIsAuth() == 0) {
                                ARouter.getInstance().build("/user/authentication").navigation();
                            } else {
                                // A getIsOpen value of 0 means the doctor does not offer this kind
                                // of inquiry, and a toast is shown instead.
                                if (consultations.get(0).getIsOpen() != 0) {
                                    Intent intent = new Intent(AppointmentActivity.this, FillInquiryInfoActivity.class);
                                    // Inquiry type 1 marks the picture inquiry here and type 2 the
                                    // phone inquiry below; both send graphic type 2 along with the
                                    // price and doctor id.
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirytype", 1);
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirygraphictype", 2);
                                    intent.putExtra("key_jump_fillinquiry_activity_price", consultations.get(0).getPrice());
                                    intent.putExtra("key_jump_fillinquiry_activity_doctorid", mDoctorId);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("医生暂未开通");
                                }
                            }
                        }

                        @Override
                        public void onPhoneInquiry() {
                            if (UserInfoSPManager.getInstance().getIsAuth() == 0) {
                                ARouter.getInstance().build("/user/authentication").navigation();
                            } else {
                                if (consultations.get(1).getIsOpen() != 0) {
                                    Intent intent = new Intent(AppointmentActivity.this, FillInquiryInfoActivity.class);
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirytype", 2);
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirygraphictype", 2);
                                    intent.putExtra("key_jump_fillinquiry_activity_price", consultations.get(1).getPrice());
                                    intent.putExtra("key_jump_fillinquiry_activity_doctorid", mDoctorId);
                                    startActivity(intent);
                                } else {
                                    ToastUtils.showShort("医生暂未开通");
                                }

                            }
                        }

                        @Override
                        public void onClose() {
                            inquiryDialog.dismiss();
                        }
                    })
                    .setInquiryRatio(data.getInquiryRatio() + "%")
                    .setInquiryNum(String.valueOf(data.getTotalInquiryNum()))
                    .setInquiryTime("2小时内")
                    .setInquiry1Price("¥" + MoneyUtil.fenToYuan(consultations.get(0).getPrice()))
                    .setInquiry2Price("¥" + MoneyUtil.fenToYuan(consultations.get(1).getPrice()))
                    .setBackDoCancel(true)
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
    }

    /**
     * The fast-click guard runs first so a double tap cannot open two screens; then the login
     * check sends logged-out users to the login route for every target.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (!UserInfoSPManager.getInstance().getIsLogin()) {
            ARouter.getInstance().build("/user/user_new_login").navigation();
            return;
        }
        // If the dialog exists it is shown at once; otherwise the flag is set and the consultation
        // data is fetched again, and getConsultationSuccess shows the dialog when it is ready.
        if (v.getId() == R.id.tv_appointment) {
            if (inquiryDialog != null) {
                inquiryDialog.show();
            } else {
                needShowInquiryDialog = true;
                appointmentPresenter.getConsultation(mDoctorId);
            }
        } else if (v.getId() == R.id.iv_doctorInfo || v.getId() == R.id.tv_doctorInfo) {
            Intent intent = new Intent(AppointmentActivity.this, DoctorInfoActivity.class);
            intent.putExtra("doctorId", mDoctorId);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_start_onlineService) {
            // Current state 0 offers the opening dialog; any other state offers the closing one.
            if (openOrClose == 0) {
                openSourceTipDialog("确定是否开启", "将第一时间获取医生放号信息");
            } else {
                closeSourceTipDialog("确定是否关闭", "关闭将无法及时获取医生号源提醒");
            }
        } else if (v.getId() == R.id.all_pj) {
            Intent evaluation = new Intent(this, PatientEvaluateActivity.class);
            evaluation.putExtra("doctorId", mDoctorId);
            startActivity(evaluation);
        }

    }


    /**
     * Makes the review section visible even for an empty list, and the heading counts the returned
     * list, so five reviews read "患者评价  (5)".
     */
    @Override
    public void getEvalutionSuccess(List<DoctorEvalutionBean> obj) {
        mCslComment.setVisibility(View.VISIBLE);
        if (commentAdapter != null) {
            //患者评价
            commentAdapter.setData(obj);
            int count = obj != null ? obj.size() : 0;
            mTvComment.setText("患者评价  (" + count + ")");

        }

    }

    @Override
    public void getEvalutionFail(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShort(errorMessage);
        }
    }


    /**
     * Reveals the label grid and replaces the label adapter's items with the returned list.
     */
    @Override
    public void getDoctorLabelSucccess(DoctorLabelCountList entity) {
        mRlvCommentSummary.setVisibility(View.VISIBLE);
        List data = entity.getData();
        Log.e("测试数据", "" + data.size());
        if (mDoctorLabelAdapter != null) {
            mDoctorLabelAdapter.setNewData(data);
        }
    }

    @Override
    public void getDoctorLabelFail(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * One instance per day period. Every day in the shared list gets a cell, and the cell is
     * filled from that day's detail whose DateType matches this adapter.
     */
    private class BookAdapter extends RecyclerView.Adapter<BookAdapter.ViewHolder> {

        private List<BookEntity> bookEntities = new LinkedList<>();
        /**
         * 0, 1 or 2 as passed in initView; compared with BookEntity.DetailEntity.getDateType.
         */
        private int DateType;

        public BookAdapter(int DateType) {
            super();
            this.DateType = DateType;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.appointment_book_item, parent, false);
            return new ViewHolder(rootView);
        }

        /**
         * A day with no detail for this period, or with no details at all, leaves the cell's views
         * as they were. Null details are skipped, and if several details match, each rebinds the
         * cell and the last one wins.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BookEntity entity = bookEntities.get(position);
            if (entity.getDetail() != null) {
                for (BookEntity.DetailEntity detailEntity : entity.getDetail()) {
                    if (detailEntity == null) continue;
                    if (detailEntity.getDateType() == DateType) {
                        // An isFull value of 1 shows the full label and hides the book text and
                        // price; any other value makes the slot bookable.
                        if (detailEntity.getIsFull() == 1) {
                            holder.mLlContent.setBackgroundColor(getResources().getColor(R.color.bg_color));
                            holder.mTvBookFull.setVisibility(View.VISIBLE);
                            holder.mTvBook.setVisibility(View.GONE);
                            holder.mTvPrice.setVisibility(View.GONE);
                        } else {
                            holder.mLlContent.setBackgroundColor(getResources().getColor(R.color.themeBlue20));
                            holder.mTvBookFull.setVisibility(View.GONE);
                            holder.mTvBook.setVisibility(View.VISIBLE);
                            holder.mTvPrice.setVisibility(View.VISIBLE);
                            // The price is formatted through MoneyUtil.fenToYuan, while the raw
                            // booking price goes into the AppointmentEntity below.
                            holder.mTvPrice.setText("\u00A5\u0020" + MoneyUtil.fenToYuan(detailEntity.getBookingPrice()));
                            // Only bookable cells get this listener. A tap needs login, an auth
                            // flag of exactly 1, and loaded doctor data, in that order.
                            holder.itemView.setOnClickListener(view -> {
                                if (UserInfoSPManager.getInstance().getIsLogin()) {
                                    if (UserInfoSPManager.getInstance().getIsAuth() == 1) {
                                        // The doctor data has not arrived yet: it is requested
                                        // again and this tap does nothing, so the user has to tap
                                        // again once it loads.
                                        if (mPageInfoBeanData == null) {
                                            mDoctorPageInfoPresenter.getDoctorPageInfo(mDoctorId);
                                            return;
                                        }
                                        // The booking combines doctor fields from the page info,
                                        // the day fields from entity (date and week) and the slot
                                        // fields from detailEntity (address, period, date id,
                                        // price).
                                        AppointmentEntity appointmentEntity = new AppointmentEntity();
                                        appointmentEntity.setHospitalName(mPageInfoBeanData.getHospitalName());
                                        appointmentEntity.setDeptName(mPageInfoBeanData.getDeptName());
                                        appointmentEntity.setDoctorId(mDoctorId);
                                        appointmentEntity.setUserId(UserInfoSPManager.getInstance().getUserId());
                                        appointmentEntity.setDoctorName(mPageInfoBeanData.getDoctorName());
                                        appointmentEntity.setDoctorHead(mPageInfoBeanData.getProfilePhoto());
                                        appointmentEntity.setDoctorClass(mPageInfoBeanData.getDoctorClass());
                                        appointmentEntity.setDoctorAddr(detailEntity.getDoctorAddr());
                                        appointmentEntity.setBookingTime(entity.getBookingTime());
                                        appointmentEntity.setBookingWeek(entity.getWeekTime());
                                        appointmentEntity.setDateType(detailEntity.getDateType());
                                        appointmentEntity.setBookDateId(detailEntity.getDateId());
                                        appointmentEntity.setPositionName(mPageInfoBeanData.getPositionName());
                                        appointmentEntity.setBookingPrice(detailEntity.getBookingPrice());
                                        Intent appointment = new Intent(AppointmentActivity.this, AppointmentInfoActivity.class);
                                        // putExtra only accepts an object that is Serializable or
                                        // Parcelable, so AppointmentEntity has to be one of them
                                        // to travel to AppointmentInfoActivity.
                                        appointment.putExtra("key_jump_appointmentinfo_activity", appointmentEntity);
                                        startActivity(appointment);
                                    } else {
                                        // A logged-in user whose auth flag is not 1 is asked to
                                        // complete their account instead.
                                        showAuthenticationDialog();
                                    }
                                } else {
                                    ARouter.getInstance().build("/user/user_new_login").navigation();
                                }
                            });

                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return bookEntities.size();
        }

        /**
         * Keeps the given list itself, not a copy, so all four adapters point at the same list
         * after getDoctorBookRegSuccess; then the whole grid is redrawn.
         */
        public void setData(List<BookEntity> bookEntities) {
            this.bookEntities = bookEntities;
            notifyDataSetChanged();
        }

        public List<BookEntity> getData() {
            return bookEntities;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private TextView mTvBookFull;
            private LinearLayout mLlContent;
            private TextView mTvBook;
            private TextView mTvPrice;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mLlContent = itemView.findViewById(R.id.ll_content);
                mTvBook = itemView.findViewById(R.id.tv_book);
                mTvPrice = itemView.findViewById(R.id.tv_price);
                mTvBookFull = itemView.findViewById(R.id.tv_bookFull);
            }
        }
    }

    /**
     * Draws the week label and month-day date for each day in the list; a null entry binds
     * nothing.
     */
    private class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

        private List<BookEntity> bookEntities = new LinkedList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.appointment_date_item, parent, false);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BookEntity entity = bookEntities.get(position);
            if (entity != null) {
                holder.mTvWeek.setText(entity.getWeekTime());
                holder.mTvDate.setText(entity.getBookingTimeMD());
            }
        }

        @Override
        public int getItemCount() {
            return bookEntities.size();
        }

        public void setData(List<BookEntity> bookEntities) {
            this.bookEntities = bookEntities;
            notifyDataSetChanged();
        }

        public List<BookEntity> getData() {
            return bookEntities;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View itemView;
            private TextView mTvWeek;
            private TextView mTvDate;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mTvWeek = itemView.findViewById(R.id.tv_week);
                mTvDate = itemView.findViewById(R.id.tv_date);
            }
        }
    }

    /**
     * Lists the returned evaluations with name, date, text, star score and avatar.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        private List<DoctorEvalutionBean> commentEntities = new LinkedList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.appointment_comment_item, parent, false);
            return new ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DoctorEvalutionBean entity = commentEntities.get(position);
            holder.nameView.setText(entity.getNickName());
            // The creation time is formatted by DateUtil.modifyTime with the pattern yyyy-MM-dd.
            holder.timeView.setText(DateUtil.modifyTime(entity.getCreateTime(), "yyyy-MM-dd"));
            holder.contentView.setText(entity.getEvaluationMsg());
            // A score that is not a number is logged and leaves the rating bar at zero.
            // That keeps a bad value from stopping the row from binding.
            holder.ratingBar.setRating(0);
            try {
                // A score string such as "4.5" gives four and a half stars.
                float score = Float.parseFloat(entity.getEvaluationScore());
                holder.ratingBar.setRating(score);
            } catch (NumberFormatException e) {
                Logging.e("pj", e.getMessage());
            }
            // Glide is given the application context, so these image loads are not tied to the
            // activity's lifecycle.
            Glide.with(Utils.getApp())
                    .load(entity.getHeadPhoto())
                    .placeholder(R.mipmap.doctor_man_placeholder)
                    .into(holder.circleImageView);
        }

        @Override
        public int getItemCount() {
            return commentEntities.size();
        }

        /**
         * Keeps the given list reference and redraws every row.
         */
        public void setData(List<DoctorEvalutionBean> commentEntities) {
            this.commentEntities = commentEntities;
            notifyDataSetChanged();
        }

        public List<DoctorEvalutionBean> getData() {
            return commentEntities;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameView;
            private TextView timeView;
            private TextView contentView;
            private RatingBar ratingBar;
            private CircleImageView circleImageView;

            public ViewHolder(View itemView) {
                super(itemView);
                circleImageView = itemView.findViewById(R.id.cv_head);
                nameView = itemView.findViewById(R.id.tv_name);
                timeView = itemView.findViewById(R.id.tv_time);
                contentView = itemView.findViewById(R.id.tv_content);
                ratingBar = itemView.findViewById(R.id.ratingBar);
            }
        }
    }

    /**
     * Built on first use and kept. Confirming opens the authentication route and cancelling
     * dismisses it through the field, which is set before the first show.
     */
    public void showAuthenticationDialog() {
        if (authenticationDialog != null) {
            authenticationDialog.show();
            return;
        }
        SimpleDialog dialog = new SimpleDialog
                .BaseBuilder(this)
                .setClickListener(new ISimpleClickListener() {
                    @Override
                    public void onSure() {
                        ARouter.getInstance().build("/user/authentication").navigation();
                    }

                    @Override
                    public void onCancel() {
                        authenticationDialog.dismiss();
                    }
                })
                /**标题**/
                .setTitle("您还未完善账号信息")
                /**内容**/
                .setContent("完善个人信息后可预约当前班次")
                /**确定按钮文字**/
                .setConfirmTxt("立即完善")
                /**取消按钮文字**/
                .setCancelTxt("暂不完善")
                /**是否点击空白区域销毁对话框**/
                .setCanceledOnTouchOutside(false)
                .build();
        authenticationDialog = dialog;
        authenticationDialog.show();
    }

    /**
     * Fetches the notice on the io scheduler and handles it on the main thread; the subscription
     * is added to the activity's composite disposable.
     */
    private void getNotice(int doctorId){
        getCompositeDisposable()
                .add(NetworkManager.getInstance().create(Employee.class)
                        .getNotice(doctorId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(noticeBaseEntityResponse -> {
                            // A null response is ignored; a response that is not successful shows
                            // its message in a long toast.
                            if (noticeBaseEntityResponse!=null){
                                if (noticeBaseEntityResponse.isSuccess()){
                                    showNotice(noticeBaseEntityResponse.getData());
                                }else{
                                    ToastUtils.showLong(noticeBaseEntityResponse.getMsg());
                                }
                            }
                        }, new CallException() {
                            @Override
                            public void onError(ApiException e) {
                                // Request or network errors arrive as ApiException, and their
                                // display message is toasted.
                                ToastUtils.showLong(e.getShowMessage());
                            }
                        }));
    }

    /**
     * An empty notice text hides the whole banner; otherwise the text and its creation date
     * (yyyy-MM-dd) are shown.
     */
    private void showNotice(DoctorNoticeEntity data){
        if (TextUtils.isEmpty(data.getNoticeContent())){
            mCslNotice.setVisibility(View.GONE);
        }else{
            mCslNotice.setVisibility(View.VISIBLE);
            mTvNoticeContent.setText(data.getNoticeContent());
            mTvNoticeTime.setText(DateUtil.modifyTime(data.getCreateTime(),"yyyy-MM-dd"));
        }
    }
    /**
     * Sends the requested alert status (1 to turn on, 0 to turn off) with the stored user id and
     * this doctor id, and reports the result through setDialogSuccess or setDialogFailed.
     */
    private void setSourceStatusNew(int alertStatus){
        HashMap<String, Integer> params = new HashMap<>();
        Integer userId = UserInfoSPManager.getInstance().getUserId();
        params.put("alertStatus",alertStatus);
        params.put("userId",userId);
        params.put("doctorId",mDoctorId);
        getCompositeDisposable()
                .add(NetworkManager.getInstance().create(Employee.class)
                        .setSourceStatusNew(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(sourceLightData -> {
                            // A null response is ignored and leaves openOrClose unchanged.
                            if (sourceLightData!=null){
                                if (sourceLightData.isSuccess()){
                                    // On success the local state is flipped from its previous
                                    // value, not set from alertStatus; with the button label tied
                                    // to the state, this matches the request that was sent.
                                    if (openOrClose==0) {
                                        setDialogSuccess("开启成功");
                                        openOrClose = 1;
                                    } else {
                                        setDialogSuccess("关闭成功");
                                        openOrClose = 0;
                                    }
                                    changeStatus(openOrClose);
                                }else{
                                    setDialogFailed(sourceLightData.getMsg());
                                    // Result code 201 triggers the membership toast and opens
                                    // HealthUnVipHomeActivity; any other failure code just shows
                                    // the server message.
                                    if (sourceLightData.getCode()==201){
                                        ToastUtils.showLong("此特权功能需要开通会员");
                                        Intent intent=new Intent(AppointmentActivity.this, HealthUnVipHomeActivity.class);
                                        startActivity(intent);
                                    }else{
                                        ToastUtils.showLong(sourceLightData.getMsg());
                                    }
                                }
                            }
                        }, new CallException() {
                            @Override
                            public void onError(ApiException e) {
                                // Request or network errors report the error message through
                                // setDialogFailed and a short toast, and openOrClose is left
                                // unchanged.
                                setDialogFailed(e.getErrMessage());
                                ToastUtils.showShort(e.getErrMessage());
                            }
                        }));
    }
}
