/*
 * Runs the home screen of the consultation module: it shows a looping banner, offers three
 * shortcut entries and wraps the content in a pull-to-refresh layout. Each refresh, whether pulled
 * by the user, started when the view is created or caused by a login change, resets four response
 * flags and asks HomePresenter for banners, doctors (only when logged in), recommendations and
 * coupon status. Every success or failure callback sets its own flag, and refreshLayoutClosed
 * stops the spinner only once every expected response has arrived. Two inner adapters bind
 * recommendation and doctor items, and an EasyPermissions flow asks for both location permissions
 * before opening the diagnosis screen.
 */
package com.velrezo.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mars.xlog.Logging;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrezo.common.dialog.CommonDialog;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.proxy.userclient.ISettingChangeListener;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.BaseFragment;
import com.velrezo.common.ui.QrScanActivity;
import com.velrezo.common.widget.BannerView;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.RoundedCornersTransformation;
import com.velrezo.home.R;
import com.velrezo.home.adapter.FunctionAdapter;
import com.velrezo.home.contract.HomeContract;
import com.velrezo.home.entity.BannerEntity;
import com.velrezo.home.entity.CouponIsGetEntity;
import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.entity.Functions;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 问诊-首页
 */
public class NewHomeFragment extends BaseFragment implements HomeContract.View, View.OnClickListener, CommonDialog.ViewClick, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    private static final String TAG = NewHomeFragment.class.getSimpleName();

    /**
     * Built in onCreate, before onCreateView starts the first refresh, so getHomeData always finds
     * it set; results come back through the HomeContract.View callbacks below.
     */
    private HomePresenter homePresenter;

    private View rootView;

    /**
     *init home view
     */
    private LinearLayout llTodayDisease;
    private LinearLayout llTodayData;
    private LinearLayout llScanDoctorQr;
    private BannerView mBannerView;
    private RefreshLayout mRefreshLayout;
    private  RecyclerView recyclerView;
    private List<Functions> functionsList;
    private FunctionAdapter functionAdapter;

    /**
     * Rebuilt as a new list on every successful banner response, so URIs from an earlier refresh
     * never pile up.
     */
    List<Uri> banneruriList = new ArrayList<>();
    /**
     * Each of the four flags records that one request of the current refresh has answered, with
     * success or failure. They are cleared together by resetFlag and read together by
     * refreshLayoutClosed.
     */
    private boolean getBannerFlag = false;
    private boolean getDoctorFlag = false;
    private boolean getRecommendFlag = false;
    private boolean queryGetCouponStatusFlag = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        // The listener field is assigned when the fragment is constructed, so it is non-null here.
        // It is removed again in onDestroy, which keeps the registration paired with the
        // fragment's life.
        UserInfoSPManager.getInstance().addListener(iSettingChangeListener);
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls and inflated only while the field is
        // still null.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.new_home_fragment, container, false);
        }
        // Runs on every onCreateView, so click listeners, the refresh listener and the automatic
        // refresh are set up again each time the view is created.
        initViews();
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     *
     * init presenter
     *
     */
    private void initPresenter() {
        // The presenter receives this fragment as its view; its answers arrive through the
        // getXxxSuccess and getXxxFail methods.
        homePresenter = new HomePresenter(this);
    }

    /**
     *
     * 初始化views
     */
    private void initViews() {
        llTodayDisease = rootView.findViewById(R.id.ll_today_disease);
        llTodayData = rootView.findViewById(R.id.ll_today_data);
        llScanDoctorQr = rootView.findViewById(R.id.ll_scan_doctor_qr);
        llTodayDisease.setOnClickListener(this);
        llTodayData.setOnClickListener(this);
        llScanDoctorQr.setOnClickListener(this);
        this.mBannerView = rootView.findViewById(R.id.banner);
        this.mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        this.mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The flags must be cleared before the new requests go out; stale true values from the
            // last refresh would let the first response close the spinner early.
            resetFlag();
            getHomeData();
        });
        // autoRefresh fires the listener above, so the first load goes through the same
        // reset-and-request path as a manual pull.
        this.mRefreshLayout.autoRefresh();


    }

    /**
     * 获取初始化首页数据
     */
    private void getHomeData() {
        // 请求banner
        homePresenter.getBanner();
        // 请求医生
        if (UserInfoSPManager.getInstance().getIsLogin()) {
            // The doctor request goes out only when logged in. refreshLayoutClosed waits for the
            // doctor flag under that same condition, so a logged-out refresh does not wait forever
            // for a reply that was never requested.
            homePresenter.getDoctor(0);
        }
        // 获取推荐数据
        homePresenter.getRecommend();
        // 获取优惠券领取状态
        homePresenter.queryGetCouponStatus(UserInfoSPManager.getInstance().getUserId());

    }


    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // Paired with onLazyPause, which stops the banner loop, so the loop runs only between
        // these two lazy callbacks.
        this.mBannerView.startLoop();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        this.mBannerView.stopLoop();
    }

    /**
     * 获取banner成功
     *
     * @param bannerEntity
     */
    @Override
    public void getBannerSuccess(BannerEntity bannerEntity) {
        // The flag is set before refreshLayoutClosed is called, so this response already counts
        // toward closing the refresh.
        getBannerFlag = true;
        refreshLayoutClosed();
        // With null data the banner keeps its previous images, but the spinner logic above still
        // counts the response.
        if (bannerEntity.getData() != null) {
            banneruriList = new ArrayList<>();
            for (BannerEntity.DataEntity dataEntity : bannerEntity.getData()) {
                banneruriList.add(Uri.parse(dataEntity.getBannerAddr()));
            }
            this.mBannerView.setData(banneruriList);
            this.mBannerView.startLoop();
        }

        // 点击banner打开微信小程序
        this.mBannerView.setListener(position -> {

            // The click listener ignores position, so every banner opens the same mini program; a
            // new API object is created on each click.
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            // Asks WeChat for the released build of the mini program, not a test or preview build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            iwxapi.sendReq(req);
        });
    }

    @Override
    public void getBannerFail(String errorMsg) {
        // A failure also counts as an answer, so one failed request cannot leave the spinner
        // running.
        getBannerFlag = true;
        refreshLayoutClosed();
        ToastUtils.showLong(errorMsg);
    }

    /**
     * 获取首页医生列表成功
     *
     * @param doctorList
     */
    @Override
    public void getDoctorSuccess(List<DoctorEntity2> doctorList) {
        getDoctorFlag = true;
        refreshLayoutClosed();
    }

    @Override
    public void getDoctorFail(String errorMsg) {
        getDoctorFlag = true;
        refreshLayoutClosed();
        // An empty message closes the refresh without a toast, unlike getBannerFail, which always
        // toasts.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showLong(errorMsg);
        }
    }

    /**
     * 获取首页推荐信息成功
     *
     * @param recommendListEntity
     */
    @Override
    public void getRecommendSuccess(RecommendListEntity recommendListEntity) {

        getRecommendFlag = true;
        refreshLayoutClosed();
    }

    @Override
    public void getRecommendFail(String errorMsg) {
        getRecommendFlag = true;
        refreshLayoutClosed();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showShort(errorMsg);
        }
    }

    /**
     * 查询优惠券领取状态成功
     *
     * @param couponIsGetEntity
     */
    @Override
    public void queryGetCouponStatusSuccess(CouponIsGetEntity couponIsGetEntity) {
        queryGetCouponStatusFlag = true;
        refreshLayoutClosed();
    }

    @Override
    public void queryGetCouponStatusFail(String msg) {
        queryGetCouponStatusFlag = true;
        refreshLayoutClosed();
        ToastUtils.showShort(msg);
    }

    /**
     * 领取优惠券成功
     *
     * @param baseEntity
     */
    @Override
    public void getCouponSuccess(BaseEntity baseEntity) {
        // The same server message is passed to the dialog helper and shown as a toast.
        setDialogSuccess(baseEntity.getMsg());
        ToastUtils.showShort(baseEntity.getMsg());
    }

    @Override
    public void getCouponFail(String msg) {
        setDialogFailed(msg);
        ToastUtils.showShort(msg);
    }

    /**
     * 视图的点击事件
     *
     * @param v
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Stays null for the two toast-only entries; only the QR entry builds an intent, so only
        // that click starts an activity.
        Intent intent = null;
        if (v.getId() == R.id.ll_today_disease) {
            ToastUtils.showShort("今日病历");
        } else if (v.getId() == R.id.ll_today_data) {
            ToastUtils.showShort("今日数据");
        } else if (v.getId() == R.id.ll_scan_doctor_qr) {
            ToastUtils.showShort("扫医生码");
            intent = new Intent(getContext(), QrScanActivity.class);
        }

        if (intent != null) startActivity(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so login changes no longer reach this
        // fragment after it is destroyed.
        UserInfoSPManager.getInstance().removeListener(iSettingChangeListener);
    }

    /**
     * Reacts to shared user-setting changes. A LOGIN change re-runs the whole refresh, so
     * getHomeData and refreshLayoutClosed read the new login state.
     */
    private ISettingChangeListener iSettingChangeListener = new ISettingChangeListener() {
        @Override
        public void onSettingChange(SettingType settingType) {
            if (SettingType.LOGIN.equals(settingType)) {
                Log.e("HomeFragment", "refresh");
                mRefreshLayout.autoRefresh();
            }
        }
    };

    private void init() {
    }

    /**
     * 推荐列表adapter
     */
    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts as an empty list, so getItemCount returns 0 before setData is called.
         */
        private List<RecommendListEntity.DataEntity> recommendDataList = new LinkedList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType comes from getItemViewType, which returns the item's artType. A value of 0
            // picks the single-picture layout and any other value picks the three-picture layout.
            if (viewType == 0) {
                View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_recommend_single, parent, false);
                return new SingleViewHolder(view);
            } else {
                View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_recommend, parent, false);
                return new MoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A null entry is skipped; no fields are set for it and no click listener is added.
            RecommendListEntity.DataEntity dataEntity = recommendDataList.get(position);
            if (dataEntity != null) {
                if (getItemViewType(position) == 0) {
                    SingleViewHolder singleHolder = (SingleViewHolder) holder;
                    // The single layout shows only the first entry of the layout list, with the
                    // same rounded, center-cropped options as the author's head photo.
                    Glide.with(getContext())
                            .load(dataEntity.getConcentLayoutList().get(0))
                            .placeholder(R.mipmap.doctor_man_placeholder)
                            .apply(singleHolder.requestOptions)
                            .into(singleHolder.mPic);
                    Glide.with(getContext())
                            .load(dataEntity.getConcentHeadphoto())
                            .placeholder(R.mipmap.doctor_man_placeholder)
                            .apply(singleHolder.requestOptions)
                            .into(singleHolder.mIvHead);
                    singleHolder.mTitle.setText(dataEntity.getConcentTitle());
                    singleHolder.mTvName.setText(dataEntity.getConcentAuthor());
                    singleHolder.mTvBrowse.setText(String.valueOf(dataEntity.getConcentSubs()));
                } else {
                    MoreViewHolder moreHolder = (MoreViewHolder) holder;
                    // Each picture loads in its own try block, so a list with fewer than three
                    // images shows the placeholder in the slots it lacks, and the later pictures
                    // and the text still load.
                    try {
                        Glide.with(getContext())
                                .load(dataEntity.getConcentLayoutList().get(0))
                                .placeholder(R.mipmap.doctor_man_placeholder)
                                .apply(moreHolder.requestOptions)
                                .into(moreHolder.mPic1);
                    } catch (Exception e) {
                        // Clearing cancels any load Glide still has pending for this recycled
                        // view, so an older item's picture cannot arrive after the placeholder has
                        // been set.
                        Glide.with(getContext()).clear(moreHolder.mPic1);
                        moreHolder.mPic1.setImageResource(R.mipmap.doctor_man_placeholder);
                    }

                    try {
                        Glide.with(getContext())
                                .load(dataEntity.getConcentLayoutList().get(1))
                                .placeholder(R.mipmap.doctor_man_placeholder)
                                .apply(moreHolder.requestOptions)
                                .into(moreHolder.mPic2);
                    } catch (Exception e) {
                        Glide.with(getContext()).clear(moreHolder.mPic2);
                        moreHolder.mPic2.setImageResource(R.mipmap.doctor_man_placeholder);
                    }
                    try {
                        Glide.with(getContext())
                                .load(dataEntity.getConcentLayoutList().get(2))
                                .placeholder(R.mipmap.doctor_man_placeholder)
                                .apply(moreHolder.requestOptions)
                                .into(moreHolder.mPic3);
                    } catch (Exception e) {
                        Glide.with(getContext()).clear(moreHolder.mPic3);
                        moreHolder.mPic3.setImageResource(R.mipmap.doctor_man_placeholder);
                    }
                    Glide.with(getContext())
                            .load(dataEntity.getConcentHeadphoto())
                            .placeholder(R.mipmap.doctor_man_placeholder)
                            .apply(moreHolder.requestOptions)
                            .into(moreHolder.mIvHead);
                    moreHolder.mTitle.setText(dataEntity.getConcentTitle());
                    moreHolder.mTvName.setText(dataEntity.getConcentAuthor());
                    moreHolder.mTvBrowse.setText(String.valueOf(dataEntity.getConcentSubs()));
                }

                // Tapping an item routes through ARouter to the web page path and passes the
                // item's H5 URL under key_webview_url.
                holder.itemView.setOnClickListener(v -> {
                    ARouter.getInstance().build("/polularscience/web")
                            .withString("key_webview_url", dataEntity.getH5Url())
                            .navigation();
                });
            }
        }

        @Override
        public int getItemCount() {
            return recommendDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Reads the item at position, so it must be called only for positions below
            // getItemCount.
            return recommendDataList.get(position).getArtType();
        }

        public void setData(List<RecommendListEntity.DataEntity> recommendDataList) {
            // Stores the caller's list object, not a copy, and rebinds every row. getData returns
            // that same object, so changes made through it appear after the next notify.
            this.recommendDataList = recommendDataList;
            notifyDataSetChanged();
        }

        public List<RecommendListEntity.DataEntity> getData() {
            return this.recommendDataList;
        }

        class SingleViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIvHead;
            private TextView mTitle;
            private ImageView mPic;
            private TextView mTvName;
            private TextView mTvBrowse;

            /**
             * Glide applies the transformations in order: first a center crop, then rounded
             * corners on all four corners sized by the common_2 dimension. Each holder builds its
             * own options object when it is created.
             */
            private RequestOptions requestOptions = new RequestOptions().transform(
                    new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2), 0, RoundedCornersTransformation.CornerType.ALL))
            );

            public SingleViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;

                this.mTitle = rootView.findViewById(R.id.tv_title);
                this.mPic = rootView.findViewById(R.id.iv_pic);
                this.mIvHead = rootView.findViewById(R.id.iv_head);
                this.mTvName = rootView.findViewById(R.id.tv_name);
                this.mTvBrowse = rootView.findViewById(R.id.tv_browse);
            }
        }

        class MoreViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIvHead;
            private TextView mTitle;
            private ImageView mPic1;
            private ImageView mPic2;
            private ImageView mPic3;
            private TextView mTvName;
            private TextView mTvBrowse;

            private RequestOptions requestOptions = new RequestOptions().transform(
                    new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2), 0, RoundedCornersTransformation.CornerType.ALL))
            );

            public MoreViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;

                this.mTitle = rootView.findViewById(R.id.tv_title);
                this.mPic1 = rootView.findViewById(R.id.iv_pic1);
                this.mPic2 = rootView.findViewById(R.id.iv_pic2);
                this.mPic3 = rootView.findViewById(R.id.iv_pic3);
                this.mIvHead = rootView.findViewById(R.id.iv_head);
                this.mTvName = rootView.findViewById(R.id.tv_name);
                this.mTvBrowse = rootView.findViewById(R.id.tv_browse);
            }
        }
    }

    /**
     * 首页的医生adapter
     */
    private class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {

        private List<DoctorEntity2> doctorDataList = new LinkedList<>();

        @NonNull
        @Override
        public DoctorAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the application context from BaseApp, with parent passed only for
            // layout parameters.
            View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_doctor, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final DoctorEntity2 dataEntity = doctorDataList.get(position);
            if (dataEntity != null) {
                Glide.with(getContext())
                        .load(dataEntity.getProfilePhoto())
                        .placeholder(R.mipmap.doctor_man_placeholder)
                        .centerCrop()
                        .into(holder.mIvHead);
                holder.mName.setText(dataEntity.getDoctorName());
                holder.mTvPositionName.setText(dataEntity.getPositionName());
                holder.mTvHospitalName.setText(dataEntity.getHospitalName());
                // dataEntity is final so the click listener captures the item bound at this
                // moment; the listener is replaced on each rebind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                        // The detail screen receives the doctor's id under the key key_doctor_id.
                        intent.putExtra("key_doctor_id", dataEntity.getDoctorId());
                        startActivity(intent);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return doctorDataList.size();
        }

        public void setData(List<DoctorEntity2> doctorDataList) {
            this.doctorDataList = doctorDataList;
            notifyDataSetChanged();
        }

        public List<DoctorEntity2> getData() {
            return doctorDataList;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private CircleImageView mIvHead;
            private TextView mName;
            private TextView mTvPositionName;
            private TextView mTvHospitalName;


            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                rootView = itemView;

                this.mIvHead = rootView.findViewById(R.id.iv_head);
                this.mName = rootView.findViewById(R.id.tv_name);
                this.mTvPositionName = rootView.findViewById(R.id.tv_positionName);
                this.mTvHospitalName = rootView.findViewById(R.id.tv_hospitalName);
            }
        }
    }


    private static final int REQUEST_CODE_LOCATION_PERMISSIONS = 1;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        Logging.e(TAG, "---已授予");

        // The size check means the diagnosis screen opens only when this callback grants both
        // coarse and fine location together; a grant of just one of them does nothing here.
        if (REQUEST_CODE_LOCATION_PERMISSIONS == requestCode && perms.size() == 2) {
            // 进入初诊复诊界面
            startActivity(new Intent(getActivity(), DiagnosisActivity.class));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logging.e(TAG, "---拒绝");
        if (REQUEST_CODE_LOCATION_PERMISSIONS == requestCode) {
            // A settings dialog appears only if a permission is permanently denied; after a normal
            // denial nothing happens until the next request.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限已被拒绝")
                        .setRationale("初诊复诊需要打开定位权限,是否进入设置页面修改")
                        .build()
                        .show();
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission for request code 1 is granted.
     * At that point hasPermissions is true, so only the toast shows again.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION_PERMISSIONS)
    private void requestLocationPermissions() {

        ToastUtils.showLong("进入初诊复诊功能模块需要打开定位权限!");

        // 请求定位权限
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // The system prompt comes up only while at least one of the two permissions is missing;
        // the rationale text is shown when EasyPermissions decides an explanation is needed.
        if (!EasyPermissions.hasPermissions(mContext, permissions)) {
            EasyPermissions.requestPermissions(
                    this,
                    "初诊复诊需要打开定位权限",
                    REQUEST_CODE_LOCATION_PERMISSIONS,
                    permissions);
        }
    }

    @Override
    public void viewClick(View view) {

    }


    /**
     * Called at the start of each refresh so that all four requests must answer again before the
     * spinner stops.
     */
    private void resetFlag() {
        this.getBannerFlag = false;
        this.getDoctorFlag = false;
        this.getRecommendFlag = false;
        this.queryGetCouponStatusFlag = false;
    }

    /**
     * 关闭刷新状态
     */
    private void refreshLayoutClosed() {
        // The login state is read when each response arrives. Example: logged out, the banner,
        // recommend and coupon replies set three flags, and finishRefresh runs on whichever of
        // those three arrives last. Logged in, the doctor flag must also be true.
        if (UserInfoSPManager.getInstance().getIsLogin()) {
            if (getBannerFlag && getDoctorFlag && getRecommendFlag && queryGetCouponStatusFlag) {
                mRefreshLayout.finishRefresh();
            }
        } else {
            if (getBannerFlag && getRecommendFlag && queryGetCouponStatusFlag) {
                mRefreshLayout.finishRefresh();
            }
        }
    }
}
