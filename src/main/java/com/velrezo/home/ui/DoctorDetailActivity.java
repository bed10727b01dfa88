/*
 * Shows a doctor's profile page for an int id taken from the launching intent, and sends the user
 * on to appointment booking, online inquiry, chronic-disease management, the full evaluation list
 * and the doctor info screen. onCreate finds the views, creates four presenters with this activity
 * as their view, reads the id and then starts five separate requests: consultation data, page
 * info, evaluations, label counts and a notice. Each callback fills only its own section, so
 * replies can arrive in any order. Two pieces of state cross callbacks: mDoctorEntity, set by page
 * info and read by the appointment tap and the disease dialog, and inquiryDialog, built from
 * consultation data and shown on an inquiry tap.
 */
package com.velrezo.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.home.R;
import com.velrezo.home.adapter.DoctorLabelAdapter;
import com.velrezo.home.api.Employee;
import com.velrezo.home.contract.DoctorDetailContract;
import com.velrezo.home.contract.DoctorEvaluationLabelContract;
import com.velrezo.home.contract.DoctorLabelContract;
import com.velrezo.home.contract.DoctorPageInfoContract;
import com.velrezo.home.dialog.InquiryDialog;
import com.velrezo.home.dialog.SlowDiseaseDialog;
import com.velrezo.home.dialog.listener.IInquiryClickListener;
import com.velrezo.home.entity.ConsultationEntity;
import com.velrezo.home.entity.DoctorEvalutionBean;
import com.velrezo.home.entity.DoctorInfoBean;
import com.velrezo.home.entity.DoctorLabelCountList;
import com.velrezo.home.entity.DoctorNoticeEntity;
import com.velrezo.home.entity.DoctorPageInfoBean;
import com.velrezo.home.entity.ManageEntity;
import com.velrezo.home.entity.ScoreEntity;
import com.velrezo.home.entity.SourceTipLightEntity;
import com.velrezo.home.presenter.DoctorDetailPresenter;
import com.velrezo.home.presenter.DoctorEvaluationLabelPresenter;
import com.velrezo.home.presenter.DoctorLabelPresenter;
import com.velrezo.home.presenter.DoctorPageInfoPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the view for four presenter contracts and as the click listener for the three service
 * rows and the all-evaluations link; the score and source-status callbacks have empty bodies.
 */
public class DoctorDetailActivity extends BaseActivity implements DoctorDetailContract.View, View.OnClickListener, DoctorPageInfoContract.View, DoctorEvaluationLabelContract.View, DoctorLabelContract.View {
    private CircleImageView mIvHead;//头像
    private TextView mName;//名字
    private TextView mTvPositionName;//职位加科室
    private TextView mTvHospitalName;
    private TextView mTvDescription;//描述
    private TitleView titleView;//标题
    private TextView mTvBookingOrderCount;//预约数
    private TextView mTvScore;//评分
    private TextView mTvRequestOrderCount;//问诊数
    private LinearLayout mLlAppointment;//门诊预约布局
    private ImageView mIvAppointment;//门诊预约图片
    private TextView mTvAppointment;//门诊预约
    private TextView mTvAppointmentHint;//门诊预约提示

    private LinearLayout mLlInquiry;//在线问诊
    private ImageView mIvInquiry;//在线问诊图片
    private TextView mTvInquiry;//在线问诊
    private TextView mTvInquiryHint;//问诊提示
    private LinearLayout mLlDiseaseManagement;
    private ImageView mIvDiseaseManagement;
    private TextView mTvDiseaseManagement;
    private TextView mTvDiseaseManagementHint;

    private TextView mTvCommentCount;//好评率
    private TextView mTvComment;
    private ConstraintLayout mCslComment;//评论总布局
    private RecyclerView mRlvCommentSummary;
    private TextView pjView;//查看全部评论
    private DoctorEvaluationLabelPresenter mPresenter;
    private DoctorLabelPresenter mDoctorLabelPresenter;

    /**
     * Filled from the "key_doctor_id" extra and 0 when that extra is missing; every request on
     * this screen uses it.
     */
    private int mDoctorId;//医生Id
    /**
     * Set to true only when an inquiry tap finds no dialog yet, so the next consultation reply
     * opens it; the request made in onCreate leaves it false and builds the dialog without showing
     * it.
     */
    private boolean needShowInquiryDialog;
    /**
     * Built by the first consultation reply and never rebuilt, so later replies do not change the
     * prices it shows.
     */
    private InquiryDialog inquiryDialog;
    private DoctorDetailPresenter doctorDetailPresenter;
    private DoctorPageInfoPresenter mDoctorPageInfoPresenter;
    private CommentAdapter commentAdapter;
    private DoctorLabelAdapter mDoctorLabelAdapter;
    /**
     * Null until a page-info reply with data arrives; the appointment tap and the disease dialog
     * both depend on it.
     */
    private DoctorInfoBean mDoctorEntity;

    private ConstraintLayout mCslNotice;
    private TextView mTvNoticeContent;
    private TextView mTvNoticeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every fv lookup searches this content
        // view.
        setContentView(R.layout.activity_doctordetail);
        initView();
        initPresenter();
        // Must run before the requests below, since they all read mDoctorId.
        setDoctorInfo();
        // Asked for up front so the inquiry dialog is usually ready before the first tap.
        doctorDetailPresenter.getConsultation(mDoctorId);
        mDoctorPageInfoPresenter.getDoctorPageInfo(mDoctorId);
        mPresenter.getEvaluation(0, mDoctorId);
        mDoctorLabelPresenter.getDoctorLabelContract(mDoctorId);
        getNotice(mDoctorId);
    }

    private void initView() {
        titleView = fv(R.id.titleView);
        // The title bar's left button closes the screen.
        titleView.setLeftClickListener(view -> finish());
        pjView = fv(R.id.all_pj);
        mIvHead = fv(R.id.iv_head);
        mName = fv(R.id.tv_name);
        mTvPositionName = fv(R.id.tv_positionName);
        mTvHospitalName = fv(R.id.tv_hospitalName);
        mTvDescription = fv(R.id.tv_descraption);
        mTvBookingOrderCount = fv(R.id.tv_bookingOrderCount);
        mTvScore = fv(R.id.tv_score);
        mTvRequestOrderCount = fv(R.id.tv_requestOrderCount);

        fv(R.id.tv_doctorInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 医生资料
                Intent intent = new Intent(DoctorDetailActivity.this, DoctorInfoActivity.class);
                // Passes the id under "doctorId", a different key from the one this screen reads
                // its own id with.
                intent.putExtra("doctorId", mDoctorId);
                startActivity(intent);
            }
        });

        mLlAppointment = fv(R.id.ll_appointment);
        mIvAppointment = fv(R.id.iv_appointment);
        mTvAppointment = fv(R.id.tv_appointment);
        mTvAppointmentHint = fv(R.id.tv_appointment_hint);

        mLlInquiry = fv(R.id.ll_inquiry);
        mIvInquiry = fv(R.id.iv_inquiry);
        mTvInquiry = fv(R.id.tv_inquiry);
        mTvInquiryHint = fv(R.id.tv_inquiry_hint);

        mLlDiseaseManagement = fv(R.id.ll_disease_management);
        mIvDiseaseManagement = fv(R.id.iv_disease_management);
        mTvDiseaseManagement = fv(R.id.tv_disease_management);
        mTvDiseaseManagementHint = fv(R.id.tv_disease_management_hint);

        // All three service rows share onClick, which tells them apart by view id.
        mLlAppointment.setOnClickListener(this);
        mLlInquiry.setOnClickListener(this);
        mLlDiseaseManagement.setOnClickListener(this);

        mTvCommentCount = fv(R.id.tv_commentCount);
        mCslComment = fv(R.id.csl_comment);
        mTvComment = fv(R.id.tv_comment);

        mRlvCommentSummary = fv(R.id.rlv_comment_summary);
        // Evaluation labels are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        mRlvCommentSummary.setLayoutManager(layoutManager);
        mDoctorLabelAdapter = new DoctorLabelAdapter(R.layout.recyclerw_item_label);
        mRlvCommentSummary.setAdapter(mDoctorLabelAdapter);

        // 评论列表
        RecyclerView commentRecycle = fv(R.id.rlv_comment);
        LinearLayoutManager llm = new LinearLayoutManager(BaseApp.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycle.setLayoutManager(llm);
        commentAdapter = new CommentAdapter();
        commentRecycle.setAdapter(commentAdapter);

        mCslNotice = fv(R.id.csl_notice);
        mTvNoticeContent = fv(R.id.tv_notice_content);
        mTvNoticeTime = fv(R.id.tv_notice_time);
    }

    private void initPresenter() {
        doctorDetailPresenter = new DoctorDetailPresenter(this);
        mDoctorPageInfoPresenter = new DoctorPageInfoPresenter(this);
        mPresenter = new DoctorEvaluationLabelPresenter(this);
        mDoctorLabelPresenter = new DoctorLabelPresenter(this);
        // Needs pjView, which initView looks up, so initPresenter must be called after initView.
        pjView.setOnClickListener(this);
    }

    private void setDoctorInfo() {
        mDoctorId = getIntent().getIntExtra("key_doctor_id", 0);
    }

    @Override
    public void getConsultationSuccess(ConsultationEntity consultationEntity) {
        // initInquiryDialog returns without change once a dialog exists; the dialog pops up here
        // only if a tap is waiting for it.
        initInquiryDialog(consultationEntity.getData());
        if (inquiryDialog != null && needShowInquiryDialog) {
            inquiryDialog.show();
        }
    }

    /**
     * 初始化询问框
     */
    public void initInquiryDialog(ConsultationEntity.DataEntity data) {
        // Index 0 is read as the picture-and-text consultation and index 1 as the phone one; the
        // builder below reads both prices, so a list with fewer than two entries makes get throw
        // IndexOutOfBoundsException.
        final List<ConsultationEntity.DataEntity.ConsultationsEntity> consultations = data.getConsultations();
        // Only the first call builds the dialog, so the listener keeps the consultations list from
        // that first reply.
        if (inquiryDialog == null) {
            inquiryDialog = new InquiryDialog.BaseBuilder(this)
                    .setClickListener(new IInquiryClickListener() {
                        // 图文问诊
                        @Override
                        public void onPictureInquiry() {
                            // A user whose auth flag is 0 is routed to the authentication page
                            // instead of the inquiry form.
                            if (UserInfoSPManager.getInstance().getIsAuth() == 0) {
                                ARouter.getInstance().build("/user/authentication").navigation();
                            } else {
                                // A nonzero isOpen lets the user into the form; 0 only shows a
                                // toast.
                                if (consultations.get(0).getIsOpen() != 0) {
                                    // 填写问诊单 信息
                                    Intent intent = new Intent(DoctorDetailActivity.this, FillInquiryInfoActivity.class);
                                    // Inquiry type 1 marks the picture-and-text path; the second
                                    // extra is 2 on both paths.
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirytype", 1); // 图文问诊
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirygraphictype", 2);

                                    // The price is passed unconverted, while the dialog shows the
                                    // same value after MoneyUtil.fenToYuan.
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
                                    // 填写问诊单 信息
                                    Intent intent = new Intent(DoctorDetailActivity.this, FillInquiryInfoActivity.class);
                                    // Same as the picture path but with inquiry type 2 and the
                                    // price from the second entry.
                                    intent.putExtra("key_jump_fillinquiry_activity_inquirytype", 2); // 电话问诊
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
                            // Only dismissed, not cleared, so the next inquiry tap shows the same
                            // instance again.
                            inquiryDialog.dismiss();
                        }
                    })
                    .setInquiryRatio(data.getInquiryRatio() + "%")
                    .setInquiryNum(String.valueOf(data.getTotalInquiryNum())) // 累计问诊数
                    .setInquiryTime("2小时内") // 回复时间
                    .setInquiry1Price("¥" + MoneyUtil.fenToYuan(consultations.get(0).getPrice()))//图文价格
                    .setInquiry2Price("¥" + MoneyUtil.fenToYuan(consultations.get(1).getPrice()))//电话价格
                    .setBackDoCancel(true)
                    .setCanceledOnTouchOutside(false)
                    .build();
        }
    }

    @Override
    public void getConsultationFail(String info) {
        // Shows the failure text; needShowInquiryDialog stays set, so a later successful reply
        // still opens the dialog.
        ToastUtils.showShort(info);
    }

    @Override
    public void onClick(View view) {
        // Taps that FastClickUtil reports as too quick are dropped before any dispatch.
        if (FastClickUtil.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.ll_appointment) {
            // 门诊预约
            Intent intent = new Intent(this, AppointmentActivity.class);
            // If page info has not arrived, it is asked for again and this tap does nothing; the
            // user must tap once more after it loads.
            if (mDoctorEntity == null) {
                mDoctorPageInfoPresenter.getDoctorPageInfo(mDoctorId);
                return;
            }
            // Uses the id from the loaded entity rather than mDoctorId.
            intent.putExtra("doctorId", mDoctorEntity.getDoctorId());
            startActivity(intent);
        } else if (view.getId() == R.id.ll_inquiry) {
            // 在线问诊
            if (inquiryDialog != null) {
                // A built dialog is reused; otherwise the flag is set and the consultation is
                // fetched again so its reply opens the dialog.
                inquiryDialog.show();
            } else {
                needShowInquiryDialog = true;
                doctorDetailPresenter.getConsultation(mDoctorId);
            }
        } else if (view.getId() == R.id.all_pj) {
            Intent intent = new Intent(this, PatientEvaluateActivity.class);
            intent.putExtra("doctorId", mDoctorId);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_disease_management) {
            // Each tap fetches the management list afresh and opens a new dialog.
            getManageList();
        }
    }

    @Override
    public void getDoctorPageInfoSuccess(DoctorPageInfoBean doctorPageInfoBean) {
        // Stored before the null check, so a reply without data clears any earlier entity.
        mDoctorEntity = doctorPageInfoBean.getData();
        if (mDoctorEntity == null) {
            // With no data the header views keep whatever they showed before.
            return;
        }
        Glide.with(this).load(mDoctorEntity.getProfilePhoto())
                .placeholder(R.mipmap.doctor_man_placeholder)
                .centerCrop().into(mIvHead);//头像
        mName.setText(mDoctorEntity.getDoctorName());
        // Position and department are joined with " | ", for example "Chief | Cardiology".
        mTvPositionName.setText(mDoctorEntity.getPositionName() + " | " + mDoctorEntity.getDeptName());
        mTvHospitalName.setText(mDoctorEntity.getHospitalName());
        mTvDescription.setText("擅长: " + mDoctorEntity.getSynopsis());
        // Appending "" turns the count into text before setText.
        mTvBookingOrderCount.setText(mDoctorEntity.getBookingOrderCount() + "");
        mTvRequestOrderCount.setText(mDoctorEntity.getConsultNum() + "");
        // The good ratio gets a percent sign, so 98 is shown as "98%".
        mTvCommentCount.setText(mDoctorEntity.getGoodRatio() + "%");
        mTvScore.setText(mDoctorEntity.getAvgScore());

        // A flag of 0 disables the row, so its click listener no longer fires; the icon and label
        // are switched with it, and any other value turns all three back on.
        if (mDoctorEntity.getIsregister() == 0) {
            //不可点击预约挂号
            mLlAppointment.setEnabled(false);
            mIvAppointment.setEnabled(false);
            mTvAppointment.setEnabled(false);
            mTvAppointmentHint.setText("暂未开通");
        } else {
            mLlAppointment.setEnabled(true);
            mIvAppointment.setEnabled(true);
            mTvAppointment.setEnabled(true);
            mTvAppointmentHint.setText("不奔波不排队看名医");
        }
        // Same pattern for online inquiry, driven by the isconsult flag.
        if (mDoctorEntity.getIsconsult() == 0) {
            //不可点击在线问诊
            mLlInquiry.setEnabled(false);
            mIvInquiry.setEnabled(false);
            mTvInquiry.setEnabled(false);
            mTvInquiryHint.setText("暂未开通");
        } else {
            mLlInquiry.setEnabled(true);
            mIvInquiry.setEnabled(true);
            mTvInquiry.setEnabled(true);
            mTvInquiryHint.setText("1对1在线问诊");
        }

        // Same pattern for disease management, driven by the isspecial flag.
        if (mDoctorEntity.getIsspecial() == 0) {
            mLlDiseaseManagement.setEnabled(false);
            mIvDiseaseManagement.setEnabled(false);
            mTvDiseaseManagement.setEnabled(false);
            mTvDiseaseManagementHint.setText("暂未开通");
        } else {
            mLlDiseaseManagement.setEnabled(true);
            mIvDiseaseManagement.setEnabled(true);
            mTvDiseaseManagement.setEnabled(true);
            mTvDiseaseManagementHint.setText("全流程综合健康管理");
        }
    }

    @Override
    public void getDoctorPageInfoFail(String info) {

    }

    @Override
    public void getEvalutionSuccess(List<DoctorEvalutionBean> list) {
        // The comment block is shown on any success, even with an empty list.
        mCslComment.setVisibility(View.VISIBLE);
        if (commentAdapter != null) {
            commentAdapter.setData(list);
            // A null list counts as 0, so the heading then reads "患者评价  (0)".
            int size = list != null ? list.size() : 0;
            mTvComment.setText("患者评价" + "  " + "(" + size + ")");
        }
    }

    @Override
    public void getScoreSuccess(ScoreEntity entity) {

    }

    @Override
    public void getScoreFail(String info) {

    }

    @Override
    public void querySourceStatusSuccess(SourceTipLightEntity entity) {

    }

    @Override
    public void setSourceStatusFail(String info) {

    }

    @Override
    public void setSourceStatusSuccess(BaseEntity entity) {

    }

    @Override
    public void querySourceStatusFail(String info) {

    }

    @Override
    public void getEvalutionFail(String info) {
        // Empty failure text is not shown at all.
        if (!TextUtils.isEmpty(info)) {
            ToastUtils.showShort(info);
        }
    }

    @Override
    public void getDoctorLabelSucccess(DoctorLabelCountList doctorLabelCountList) {
        // The label grid is made visible on every success, before its data is set.
        mRlvCommentSummary.setVisibility(View.VISIBLE);
        List<DoctorLabelCountList.DataBean> data = doctorLabelCountList.getData();
        if (mDoctorLabelAdapter != null) {
            mDoctorLabelAdapter.setNewData(data);
        }
    }

    @Override
    public void getDoctorLabelFail(String info) {
        ToastUtils.showShort(info);
    }

    private void getNotice(int doctorId) {
        // The notice is fetched straight from the Employee API rather than through a presenter;
        // work runs on the IO scheduler and results come back on the main thread so views can be
        // touched, and the subscription is added to the activity's composite disposable.
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getNotice(doctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response is ignored; a response that is not a success shows its
                    // message for a long toast.
                    if (response != null) {
                        if (response.isSuccess()) {
                            showNotice(response.getData());
                        } else {
                            ToastUtils.showLong(response.getMsg());
                        }
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        // Transport or API errors reach this handler and show their display
                        // message.
                        ToastUtils.showLong(e.getShowMessage());
                    }
                }));
    }

    private void showNotice(DoctorNoticeEntity data) {
        // Empty or null notice content hides the whole notice block. Otherwise createTime is shown
        // as a date such as "2020-01-31".
        if (TextUtils.isEmpty(data.getNoticeContent())) {
            mCslNotice.setVisibility(View.GONE);
        } else {
            mCslNotice.setVisibility(View.VISIBLE);
            mTvNoticeContent.setText(data.getNoticeContent());
            mTvNoticeTime.setText(DateUtil.modifyTime(data.getCreateTime(), "yyyy-MM-dd"));
        }
    }

    private void getManageList() {
        // Same request pattern as getNotice, keyed by mDoctorId.
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getManageList(mDoctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null) {
                        if (response.isSuccess()) {
                            showSlowDiseaseDialog(response.getData());
                        } else {
                            ToastUtils.showLong(response.getMsg());
                        }
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showLong(e.getShowMessage());
                    }
                }));
    }


    private void showSlowDiseaseDialog(List<ManageEntity> entityList) {
        // A new dialog is built on each call; the doctor name comes from mDoctorEntity, so this
        // relies on page info having loaded.
        new SlowDiseaseDialog.Builder(DoctorDetailActivity.this)
                .setDataList(entityList)
                .setDoctorName(mDoctorEntity.getDoctorName())
                .build()
                .show();
    }

    /**
     * Lists the patient evaluations under the comment heading; the activity replaces its whole
     * list through setData.
     */
    private class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

        /**
         * Starts empty so getItemCount returns 0 before any data arrives.
         */
        private List<DoctorEvalutionBean> commentEntities = new LinkedList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(BaseApp.getContext())
                    .inflate(R.layout.appointment_comment_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DoctorEvalutionBean commentDataEntity = commentEntities.get(position);

            holder.tvName.setText(commentDataEntity.getNickName());
            holder.tvContent.setText(commentDataEntity.getEvaluationMsg());
            // createTime is turned into display text by DateUtil.getDateToString.
            holder.tvTime.setText(DateUtil.getDateToString(commentDataEntity.getCreateTime()));

            // The score string is parsed as a float, so "4.5" fills four and a half stars; text
            // that is not a number makes parseFloat throw NumberFormatException.
            holder.ratingBar.setRating(Float.parseFloat(commentDataEntity.getEvaluationScore()));
            // Loads the reviewer's photo, with the placeholder shown until it arrives or if it
            // fails.
            Glide.with(BaseApp.getContext()).load(commentDataEntity.getHeadPhoto())
                    .placeholder(R.mipmap.doctor_man_placeholder).into(holder.cvHead);
        }

        @Override
        public int getItemCount() {
            // Counts the list last given to setData, or the empty starting list.
            return commentEntities.size();
        }

        public void setData(List<DoctorEvalutionBean> commentEntities) {
            // A null list is swapped for an empty one so getItemCount never sees null; a non-null
            // list is stored as given.
            this.commentEntities = commentEntities != null ? commentEntities : new LinkedList<>();
            // Redraws every row, since the whole list may have changed.
            notifyDataSetChanged();
        }

        public List<DoctorEvalutionBean> getData() {
            return this.commentEntities;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the same view that the superclass field already holds.
             */
            private View itemView;

            private CircleImageView cvHead;

            private TextView tvName;
            private TextView tvTime;
            private TextView tvContent;

            private RatingBar ratingBar;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                cvHead = itemView.findViewById(R.id.cv_head);
                tvName = itemView.findViewById(R.id.tv_name);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvContent = itemView.findViewById(R.id.tv_content);
                ratingBar = itemView.findViewById(R.id.ratingBar);
            }
        }
    }
}
