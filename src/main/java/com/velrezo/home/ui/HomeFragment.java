/*
 * Runs the home screen. It inflates its layout once, wires the feature tiles to screens, and on
 * each pull-to-refresh asks HomePresenter for banners, the user's doctors (only when logged in),
 * recommended articles and new-user coupon status. Each of those callbacks sets a completion flag,
 * and refreshLayoutClosed stops the refresh spinner once every request expected for the current
 * login state has answered, whether it succeeded or failed. A login change reported through
 * UserInfoSPManager starts a new refresh. Tiles that need location remember their target screen
 * and ask for permission through EasyPermissions, and the grant callback opens that screen. Two
 * inner adapters render the horizontal doctor list and the two-layout recommendation list.
 */
package com.velrezo.home.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Logging;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrezo.common.dialog.CommonDialog;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.proxy.userclient.ISettingChangeListener;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.ui.NewBaseFragment;
import com.velrezo.common.widget.BannerView;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.RoundedCornersTransformation;
import com.velrezo.home.R;
import com.velrezo.home.contract.HomeContract;
import com.velrezo.home.entity.BannerEntity;
import com.velrezo.home.entity.CouponIsGetEntity;
import com.velrezo.home.entity.DoctorEntity2;
import com.velrezo.home.entity.RecommendListEntity;
import com.velrezo.home.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页Fragment
 */
public class HomeFragment extends NewBaseFragment implements HomeContract.View, View.OnClickListener, CommonDialog.ViewClick, EasyPermissions.PermissionCallbacks {
    /**
     * Log tag used by the Logging calls in the lifecycle and permission callbacks.
     */
    private static final String TAG = HomeFragment.class.getSimpleName();
    //轮播图
    private BannerView mBannerView;
    //初诊复诊
    private LinearLayout mLlDiagnosis;
    //我的问诊
    private LinearLayout mLlInquiry;
    //血压专区
    private LinearLayout mLlHypertension;
    //血糖专区
    private LinearLayout mLlGlycuresis;
    //心血管
    private LinearLayout mLlCardiovascular;
    //皮肤中心
    private LinearLayout mLlSkinCenterMore;
    //报告解读
    private LinearLayout mLlReportreview;
    //会员中心
    private LinearLayout mLlVip;
    //智能穿戴
    private LinearLayout deviceView;
    //我的数据
    private LinearLayout mLlMydata;
    //查看更多
    private LinearLayout mLlMore;
    //位置
    private LinearLayout mLlLocation;
    //报告上传
    private LinearLayout mLLReportUpload;
    //我的医生
    private ConstraintLayout mCslDoctor;
    //我的医生 - 列表
    private RecyclerView mRlvDoctor;
    /**
     * Created in init(), so it is null until onActivityCreated has run; getDoctorSuccess checks
     * for that before pushing data.
     */
    private DoctorAdapter doctorAdapteter;
    //大家都在看
    private ConstraintLayout mCslRecommend;
    //大家都在看 - 列表
    private RecyclerView mRlvRecommend;
    private RecommendAdapter recommendAdapter;
    //大家都在看 - 查看更多
    private LinearLayout mLlRecommendMore;

    /**
     * Kept across view recreation, so onCreateView inflates only once and later calls hand back
     * the same view tree.
     */
    private View rootView;
    //公用
    private CommonDialog commonDialog;

    //下拉刷新
    private RefreshLayout mRefreshLayout;

    /**
     * Created in onCreate, which runs before onCreateView, so it already exists when initViews
     * triggers the first refresh.
     */
    private HomePresenter homePresenter;

    /**
     * Replaced with a new list on every banner response that has data; a response whose data is
     * null leaves the previous list in place.
     */
    List<Uri> banneruriList = new ArrayList<>();

    /**
     * Set from the status query and set to true after a successful claim; a false value is one of
     * the conditions for building the coupon dialog.
     */
    private boolean isGetCoupon = false;//是否已经领券

    /**
     * Each of the four flags is cleared by resetFlag when a refresh starts and set by both the
     * success and the failure callback of its request. refreshLayoutClosed reads them together.
     */
    private boolean getBannerFlag = false;
    /**
     * Only waited on while the user is logged in, which matches getHomeData requesting doctors
     * only in that state.
     */
    private boolean getDoctorFlag = false;
    private boolean getRecommendFlag = false;
    private boolean queryGetCouponStatusFlag = false;

    private static final int REQUEST_CODE_LOCATION_PERMISSIONS = 1;

    /**
     * Written by a location tile just before permission is requested and read in
     * onPermissionsGranted. It defaults to the diagnosis screen, which is the screen a grant opens
     * if no tile has set it.
     */
    private Class<?> locationTargetActivity = DiagnosisActivity.class;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //Fragment重用流程
        if (rootView == null){
            // Inflated with attachToRoot false, because the fragment system attaches the returned
            // view itself.
            rootView = inflater.inflate(R.layout.home_fragment,container,false);
        }
        // Runs on every onCreateView, including when the view is reused. Each call rebinds the
        // fields and ends with autoRefresh, so every view creation reloads the home data.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the RecyclerView fields are already bound when layout
        // managers and adapters are set here.
        init();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        // Registered once per fragment instance and removed in onDestroy. Without that removal the
        // shared manager would keep calling a destroyed fragment.
        UserInfoSPManager.getInstance().addListener(iSettingChangeListener);
        initPresenter();
    }

    /**
     * Reacts only to LOGIN changes. It reloads the page so the doctor section and coupon status
     * match the new login state.
     */
    private ISettingChangeListener iSettingChangeListener = new ISettingChangeListener() {
        @Override
        public void onSettingChange(SettingType settingType) {
            if(ISettingChangeListener.SettingType.LOGIN.equals(settingType)){
                Log.e("HomeFragment","refresh");
                // autoRefresh fires the OnRefreshListener set in initViews, which resets the flags
                // and calls getHomeData.
                mRefreshLayout.autoRefresh();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The presenter receives this fragment as its HomeContract.View, and every result comes back
     * through the get…Success and get…Fail methods below.
     */
    private void initPresenter() {
        homePresenter = new HomePresenter(this);
    }

    /**
     * Binds the views and sets this fragment as click handler for most tiles; onClick routes by
     * view id. The recommend "more" button is left without a listener here and gets one only in
     * getRecommendSuccess.
     */
    private void initViews() {
        deviceView = rootView.findViewById(R.id.ll_smart_wear);
        deviceView.setOnClickListener(this);

        mLlMydata = rootView.findViewById(R.id.ll_my_data);
        mLlMydata.setOnClickListener(this);

        mLlLocation = rootView.findViewById(R.id.ll_location);
        mLlLocation.setOnClickListener(this);

        mBannerView = rootView.findViewById(R.id.banner);
        mLlDiagnosis = rootView.findViewById(R.id.ll_diagnosis);
        mLlDiagnosis.setOnClickListener(this);

        mLlInquiry = rootView.findViewById(R.id.ll_inquiry);
        mLlInquiry.setOnClickListener(this);

        mLlHypertension = rootView.findViewById(R.id.ll_hypertension);
        mLlHypertension.setOnClickListener(this);

        mLlGlycuresis = rootView.findViewById(R.id.ll_glycuresis);
        mLlGlycuresis.setOnClickListener(this);

        mLlCardiovascular = rootView.findViewById(R.id.ll_cardiovascular);
        mLlCardiovascular.setOnClickListener(this);

        mLlSkinCenterMore = rootView.findViewById(R.id.ll_health2);
        mLlSkinCenterMore.setOnClickListener(this);

        mLlReportreview = rootView.findViewById(R.id.ll_reportreview);
        mLlReportreview.setOnClickListener(this);

        mLLReportUpload = rootView.findViewById(R.id.ll_report_upload);
        mLLReportUpload.setOnClickListener(this);

        mLlVip = rootView.findViewById(R.id.ll_vip);
        mLlVip.setOnClickListener(this);

        // The "more" link of the doctor section opens MyDoctorActivity from onClick.
        mLlMore = rootView.findViewById(R.id.ll_more);
        mCslDoctor = rootView.findViewById(R.id.csl_mydoctor);
        mRlvDoctor = rootView.findViewById(R.id.rlv_doctor);
        mLlMore.setOnClickListener(this);

        mCslRecommend = rootView.findViewById(R.id.csl_recommend);
        mRlvRecommend = rootView.findViewById(R.id.rlv_recommend);
        mLlRecommendMore = rootView.findViewById(R.id.ll_recommend_more);


        //下拉刷新
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Flags are reset before the requests go out. Otherwise flags left set by the previous
        // round would let refreshLayoutClosed finish the spinner before the new answers arrive.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetFlag();

                getHomeData();
            }
        });
        // Starts the first load without a user pull; the spinner shows until refreshLayoutClosed
        // ends it.
        mRefreshLayout.autoRefresh();
    }

    private void init() {
        // Doctors scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRlvDoctor.setLayoutManager(linearLayoutManager);
        // 设置适配器
        doctorAdapteter = new DoctorAdapter();
        mRlvDoctor.setAdapter(doctorAdapteter);


        // Recommendations are a vertical list.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(BaseApp.getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRlvRecommend.setLayoutManager(linearLayoutManager2);
        // 设置适配器
        recommendAdapter = new RecommendAdapter();
        mRlvRecommend.setAdapter(recommendAdapter);
    }

    /**
     * Sends up to four requests at once; their answers can arrive in any order, which is why
     * completion is tracked with flags and not by call order.
     */
    private void getHomeData() {
        homePresenter.getBanner();

        // Doctors are fetched only for a logged-in user, so a logged-out refresh never waits on
        // getDoctorFlag.
        if(UserInfoSPManager.getInstance().getIsLogin()){
            homePresenter.getDoctor(0);
        }

        homePresenter.getRecommend();

        // Coupon status is queried on every refresh, logged in or not, using whatever user id the
        // manager currently holds.
        homePresenter.queryGetCouponStatus(UserInfoSPManager.getInstance().getUserId());
    }

    /**
     * 公用弹窗内容布局
     */
    @Override
    public void viewClick(View view) {
        // Called by CommonDialog with its inflated content view; only the close and confirm images
        // get listeners.
        ImageView bg_iv = view.findViewById(R.id.bg_iv);
        ImageView close_iv = view.findViewById(R.id.close_iv);
        ImageView confirm_iv = view.findViewById(R.id.confirm_iv);

        //关闭按钮
        close_iv.setOnClickListener(v -> {
            // The isShow check makes a repeated tap on close do nothing once the dialog is already
            // gone.
            if (commonDialog.isShow()) {
                commonDialog.dismiss();
            }
        });

        //确认按钮
        confirm_iv.setOnClickListener(v -> {
            if (commonDialog.isShow()) {
                commonDialog.dismiss();

                // The dialog is dismissed first in both branches. A logged-in user gets a loading
                // dialog and a claim request whose answer arrives in getCouponSuccess or
                // getCouponFail; anyone else is routed to the login page.
                if(UserInfoSPManager.getInstance().getIsLogin()){
                    showLoadingDialog("领取中...");
                    homePresenter.getCoupon(UserInfoSPManager.getInstance().getUserId());
                }else{
                    ARouter.getInstance().build("/user/user_new_login").navigation();
                }
            }
        });
    }

    @Override
    public void getBannerSuccess(BannerEntity entity) {
        // The flag is set before the data check, so a response with null data still counts as an
        // answer and can end the spinner.
        getBannerFlag = true;
        refreshLayoutClosed();
        if(entity.getData() != null){
            banneruriList = new ArrayList();
            for(BannerEntity.DataEntity data : entity.getData()){
                // One Uri per banner address, in response order. For example, two entries give a
                // two-page loop.
                banneruriList.add(Uri.parse(data.getBannerAddr()));
            }

            mBannerView.setData(banneruriList);
            mBannerView.startLoop();
        }

        // Set even when the data is null. The tapped position is ignored, so every banner launches
        // the same release build of the configured WeChat mini program.
        mBannerView.setListener(position -> {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0-正式版，1-测试版，2-体验版
            api.sendReq(req);

        });
    }

    @Override
    public void getBannerFail(String msg) {
        // A failure counts as an answer for the spinner. The message is shown even when it is
        // empty, unlike the doctor and recommendation failures.
        getBannerFlag = true;
        refreshLayoutClosed();
        ToastUtils.showLong(msg);
    }

    @Override
    public void getDoctorSuccess(List<DoctorEntity2> list) {
        getDoctorFlag = true;
        refreshLayoutClosed();

        // A null or empty list hides the whole section. A non-empty list shows it, and the adapter
        // keeps that list itself rather than a copy.
        if (list != null && list.size() > 0){
            mCslDoctor.setVisibility(View.VISIBLE);

            if(doctorAdapteter != null){
                doctorAdapteter.setData(list);
            }
        }else{
            mCslDoctor.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDoctorFail(String msg) {
        getDoctorFlag = true;
        refreshLayoutClosed();

        // Only a non-empty message is shown, so a failure with no text closes the spinner
        // silently.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showLong(msg);
        }
    }

    @Override
    public void getRecommendSuccess(RecommendListEntity data) {
        getRecommendFlag = true;
        refreshLayoutClosed();

        // The section is shown and filled only when at least one article comes back. An empty or
        // null result leaves the section's visibility and the adapter's previous contents as they
        // were.
        if(data.getData() != null && data.getData().size() > 0){
            mCslRecommend.setVisibility(View.VISIBLE);
            // Attached only after the first non-empty result. onClick has no branch for this id,
            // so a tap reaches its final else and shows the generic toast.
            mLlRecommendMore.setOnClickListener(this);

            if(recommendAdapter != null){
                recommendAdapter.setData(data.getData());
            }
        }
    }

    @Override
    public void getRecommendFail(String msg) {
        getRecommendFlag = true;
        refreshLayoutClosed();

        if(!TextUtils.isEmpty(msg)){
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void queryGetCouponStatusSuccess(CouponIsGetEntity entity) {
        queryGetCouponStatusFlag = true;
        refreshLayoutClosed();

        // isData() is read as "already claimed": true means no dialog is built on this or later
        // refreshes.
        isGetCoupon = entity.isData();
        // A logged-in user's unclaimed new-user gift is offered once per page in the dialog that
        // viewClick fills.
        if (!isGetCoupon && commonDialog == null && UserInfoSPManager.getInstance().getIsLogin()) {
            // Passing this as the ViewClick means the dialog content is wired through viewClick. A
            // non-null commonDialog is what blocks a second dialog on later refreshes.
            commonDialog = new CommonDialog(getContext(), R.layout.home_coupon_dialog, true, this);
            commonDialog.setCenterLocationNew();
        }
    }

    @Override
    public void queryGetCouponStatusFail(String msg) {
        // A failure still counts as an answer, so the spinner can close even if the coupon status
        // could not be read.
        queryGetCouponStatusFlag = true;
        refreshLayoutClosed();

        ToastUtils.showShort(msg);
    }

    @Override
    public void getCouponSuccess(BaseEntity entity) {
        // The local flag is set before the base-class success dialog shows the server message. The
        // same message is also shown as a toast.
        isGetCoupon = true;
        setDialogSuccess(entity.getMsg());

        ToastUtils.showShort(entity.getMsg());
    }

    @Override
    public void getCouponFail(String msg) {
        // isGetCoupon is left unchanged on failure, so the next status query decides again whether
        // to offer the gift.
        setDialogFailed(msg);

        ToastUtils.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Tiles are gated in three ways: location permission (diagnosis,
        // hypertension), login (inquiry, my data, report upload), or login plus identity check
        // (report review).
        if (v.getId() == R.id.ll_diagnosis) {
            //初诊复诊
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Both coarse and fine location must already be held for the diagnosis screen to
                // open directly.
                startActivity(new Intent(getActivity(), DiagnosisActivity.class));
            } else {
                // The target is stored before the request because the result arrives later in
                // onPermissionsGranted, which has no other way to know which tile was tapped.
                locationTargetActivity = DiagnosisActivity.class;
                requestLocationPermissions();
            }
        } else if (v.getId() == R.id.ll_inquiry) {
            // A logged-out tap goes to the login route and does not come back to this tile on its
            // own.
            if(UserInfoSPManager.getInstance().getIsLogin()){
                //我的问诊
                startActivity(new Intent(getActivity(), InquiryActivity.class));
            }else{
                ARouter.getInstance().build("/user/user_new_login").navigation();
            }
        } else if (v.getId() == R.id.ll_hypertension) {
            //血压专区
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)) {
                startActivity(new Intent(getActivity(), HypertensionZoneActivity.class));
            } else {
                locationTargetActivity = HypertensionZoneActivity.class;
                requestLocationPermissions();
            }
        } else if (v.getId() == R.id.ll_reportreview) {
            //报告解读
            if(UserInfoSPManager.getInstance().getIsLogin()){
                // An auth value of 0 sends the user to the identity check route. Any other value,
                // for example 1, opens the report review list.
                if (UserInfoSPManager.getInstance().getIsAuth() == 0){
                    ARouter.getInstance().build("/user/authentication").navigation();
                } else{
                    startActivity(new Intent(getActivity(), ReportReviewListActivity.class));
                }
            } else{
                ARouter.getInstance().build("/user/user_new_login").navigation();
            }
        } else if (v.getId() == R.id.ll_vip) {
            // Only shows a toast; no screen is opened.
            ToastUtils.showShort("功能待开发...");
        } else if (v.getId() == R.id.ll_my_data) {
            if(UserInfoSPManager.getInstance().getIsLogin()){
                startActivity(new Intent(getActivity(), MyDataActivity.class));
            }else{
                ARouter.getInstance().build("/user/user_new_login").navigation();
            }
        } else if (v.getId() == R.id.ll_more) {
            // Passes the integer 0 under key_jump_my_doctor_activity to the doctor screen.
            Intent intent = new Intent(getActivity(), MyDoctorActivity.class);
            intent.putExtra("key_jump_my_doctor_activity", 0);
            startActivity(intent);
        } else if(v.getId() == R.id.ll_smart_wear){
            // Opens device selection with no login or permission check.
            startActivity(new Intent(getActivity(), SelectDeviceActivity.class));
        } else  {
            // Report upload is gated on login. Every other id with this listener reaches the inner
            // else and shows the toast: glycuresis, cardiovascular, ll_health2, location, and the
            // recommend "more" button.
            if (v.getId() == R.id.ll_report_upload){
                if(UserInfoSPManager.getInstance().getIsLogin()){
                    startActivity(new Intent(getActivity(), ReportListActivity.class));
                }else{
                    ARouter.getInstance().build("/user/user_new_login").navigation();
                }
            }else{
                ToastUtils.showShort("功能待开发...");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so the shared manager stops calling into this
        // fragment.
        UserInfoSPManager.getInstance().removeListener(this.iSettingChangeListener);
    }

    /**
     * Login state is read when each answer arrives, not when the request was sent. Example, logged
     * out: banner and recommend have answered but coupon status has not, so nothing happens; when
     * the coupon callback sets its flag, all three are true and finishRefresh runs.
     */
    private void refreshLayoutClosed(){
        if(UserInfoSPManager.getInstance().getIsLogin()){
            if(getBannerFlag && getDoctorFlag && getRecommendFlag && queryGetCouponStatusFlag){
                // A logged-in user also waits on getDoctorFlag, for four flags in total.
                mRefreshLayout.finishRefresh();
            }
        }else{
            if(getBannerFlag && getRecommendFlag && queryGetCouponStatusFlag){
                mRefreshLayout.finishRefresh();
            }
        }
    }

    /**
     * Called only from the refresh listener, just before getHomeData sends new requests.
     */
    private void resetFlag(){
        this.getBannerFlag = false;
        this.getDoctorFlag = false;
        this.getRecommendFlag = false;
        this.queryGetCouponStatusFlag = false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Logging.e(TAG,"---已授予");
        // A size of 2 means both coarse and fine location were granted. This path opens the
        // screen of the tile that asked for them.
        if (REQUEST_CODE_LOCATION_PERMISSIONS == requestCode && perms.size() == 2){
            // Opens the screen of whichever location tile asked last. If only one of the two
            // permissions was granted, nothing opens here.
            startActivity(new Intent(getActivity(), locationTargetActivity));
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Logging.e(TAG,"---拒绝");
        // A plain denial does nothing, so the user can tap the tile again. Only when the system
        // will no longer show the prompt does a settings dialog offer a way to grant the
        // permission.
        if(REQUEST_CODE_LOCATION_PERMISSIONS == requestCode){
            //部分权限拒绝，但是有些权限勾选了不再提醒，而且该引导用户前往设置页面进行设置
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                // 显示弹窗或者其他提示引导去设置页面
                new AppSettingsDialog.Builder(this)
                        .setTitle("权限已被拒绝")
                        .setRationale("初诊复诊需要打开定位权限,是否进入设置页面修改")
                        .build()
                        .show();
            }
        }
    }

    /**
     * EasyPermissions also calls this method once every permission for this request code is
     * granted. In that case hasPermissions is true, so only the toast repeats.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION_PERMISSIONS)
    private void requestLocationPermissions() {
        // Shown on every call, before checking whether permission is already held.
        ToastUtils.showLong("进入初诊复诊功能模块需要打开定位权限!");
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
        // The request is sent only while at least one of the two permissions is missing.
        if (!EasyPermissions.hasPermissions(mContext, permissions)) {
            EasyPermissions.requestPermissions(this, "初诊复诊需要打开定位权限", REQUEST_CODE_LOCATION_PERMISSIONS, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and then the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //医生列表适配器
    private class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {
        /**
         * Starts empty so getItemCount returns 0 before data arrives. setData replaces it with the
         * caller's list.
         */
        private List<DoctorEntity2> doctorDataList = new LinkedList<>();

        @Override
        public DoctorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the application context and not attached, since RecyclerView adds the
            // view itself.
            View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_doctor, parent, false);
            return new DoctorAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DoctorAdapter.ViewHolder holder, int position) {
            DoctorEntity2 dataEntity = doctorDataList.get(position);
            // A null entry leaves the holder as it was: no image, text or click listener is set
            // for it.
            if (dataEntity != null){
                // The placeholder shows until the profile photo loads, or stays if the load fails;
                // the image is center-cropped to fill the round view.
                Glide.with(HomeFragment.this.getContext()).load(dataEntity.getProfilePhoto())
                        .placeholder(R.mipmap.doctor_man_placeholder)
                        .centerCrop()
                        .into(holder.mIvHead);

                holder.mName.setText(dataEntity.getDoctorName());
                holder.mTvPositionName.setText(dataEntity.getPositionName());
                holder.mTvHospitalName.setText(dataEntity.getHospitalName());
                // A new listener is set on each bind, so a recycled row always opens the doctor it
                // currently shows, passing that doctor's id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeFragment.this.getActivity(), DoctorDetailActivity.class);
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

        /**
         * Caches the row's four views so binding does not look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView mIvHead;
            private TextView mName;
            private TextView mTvPositionName;
            private TextView mTvHospitalName;
            public ViewHolder(View itemView) {
                super(itemView);

                mIvHead = itemView.findViewById(R.id.iv_head);
                mName = itemView.findViewById(R.id.tv_name);
                mTvPositionName = itemView.findViewById(R.id.tv_positionName);
                mTvHospitalName = itemView.findViewById(R.id.tv_hospitalName);
            }
        }

        /**
         * The list is stored as given and the whole list is redrawn. Later changes the caller
         * makes to that list are visible to the adapter.
         */
        public void setData(List<DoctorEntity2> doctorDataList){
            this.doctorDataList = doctorDataList;
            notifyDataSetChanged();
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<DoctorEntity2> getData(){
            return this.doctorDataList;
        }
    }


    //大家都在看适配器
    private class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Starts empty. The item type and the layout of each row come from each entry's artType.
         */
        private List<RecommendListEntity.DataEntity> recommendDataList = new LinkedList<>();

        /**
         * 创建ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            // View type 0 uses the single-image layout; any other value, for example 1, uses the
            // three-image layout.
            if(viewType == 0){
                View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_recommend_single, parent, false);
                return new RecommendAdapter.SingleViewHolder(view);
            }else{
                View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.home_item_recommend, parent, false);
                return new RecommendAdapter.MoreViewHolder(view);
            }
        }

        /**
         * 设置数据和事件监听
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // getItemViewType reads the same position, so the cast below matches the holder
            // created in onCreateViewHolder.
            RecommendListEntity.DataEntity dataEntity = recommendDataList.get(position);
            if (dataEntity != null){
                if(getItemViewType(position) == 0){
                    RecommendAdapter.SingleViewHolder singleViewHolder = (RecommendAdapter.SingleViewHolder) holder;

                    // The single layout shows only the first entry of getConcentLayoutList. The
                    // author photo uses the same rounded options.
                    Glide.with(HomeFragment.this.getContext()).load(dataEntity.getConcentLayoutList().get(0)).placeholder(R.mipmap.doctor_man_placeholder).apply(singleViewHolder.requestOptions).into(singleViewHolder.mPic);
                    Glide.with(HomeFragment.this.getContext()).load(dataEntity.getConcentHeadphoto()).placeholder(R.mipmap.doctor_man_placeholder).apply(singleViewHolder.requestOptions).into(singleViewHolder.mIvHead);

                    //标题
                    singleViewHolder.mTitle.setText(dataEntity.getConcentTitle());
                    //姓名
                    singleViewHolder.mTvName.setText(dataEntity.getConcentAuthor());
                    //推荐数
                    singleViewHolder.mTvBrowse.setText(String.valueOf(dataEntity.getConcentSubs()));
                }else{
                    RecommendAdapter.MoreViewHolder moreViewHolder = (RecommendAdapter.MoreViewHolder) holder;
                    // Each slot is loaded separately. An item with fewer than three images shows
                    // the placeholder in the missing slots instead of throwing out of the bind.
                    try{
                        Glide.with(HomeFragment.this.getContext()).load(dataEntity.getConcentLayoutList().get(0)).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions).into(moreViewHolder.mPic1);
                    }catch (Exception e){
                        // Clearing first cancels any load still running for this recycled view, so
                        // it cannot replace the placeholder set on the next line.
                        Glide.with(HomeFragment.this.getContext()).clear(moreViewHolder.mPic1);
                        moreViewHolder.mPic1.setImageResource(R.mipmap.doctor_man_placeholder);
                    }
                    try{
                        Glide.with(HomeFragment.this.getContext()).load(dataEntity.getConcentLayoutList().get(1)).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions).into(moreViewHolder.mPic2);
                    }catch (Exception e){
                        Glide.with(HomeFragment.this.getContext()).clear(moreViewHolder.mPic2);
                        moreViewHolder.mPic2.setImageResource(R.mipmap.doctor_man_placeholder);
                    }
                    try{
                        Glide.with(HomeFragment.this.getContext()).load(dataEntity.getConcentLayoutList().get(2)).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions).into(moreViewHolder.mPic3);
                    }catch (Exception e){
                        Glide.with(HomeFragment.this.getContext()).clear(moreViewHolder.mPic3);
                        moreViewHolder.mPic3.setImageResource(R.mipmap.doctor_man_placeholder);
                    }
                    // The author photo is outside the try blocks, so it loads for every
                    // multi-image item.
                    Glide.with(HomeFragment.this.getContext()).load(dataEntity.getConcentHeadphoto()).placeholder(R.mipmap.doctor_man_placeholder).apply(moreViewHolder.requestOptions).into(moreViewHolder.mIvHead);

                    //标题
                    moreViewHolder.mTitle.setText(dataEntity.getConcentTitle());
                    //姓名
                    moreViewHolder.mTvName.setText(dataEntity.getConcentAuthor());
                    //推荐数
                    moreViewHolder.mTvBrowse.setText(String.valueOf(dataEntity.getConcentSubs()));
                }

                // Tapping any row opens the web route with that item's H5 URL; the listener is set
                // again on each bind, so it tracks the current item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/polularscience/web")
                                .withString("key_webview_url", dataEntity.getH5Url()).navigation();
                    }
                });
            }
        }

        /**
         * 获取数据条目数量
         */
        @Override
        public int getItemCount() {
            return recommendDataList.size();
        }

        /**
         * 获取当前item的类型，即根据不同类型来创建不同的ViewHolder
         */
        @Override
        public int getItemViewType(int position) {
            // Each entry's artType is both the layout choice in onCreateViewHolder and the branch
            // taken in onBindViewHolder.
            return recommendDataList.get(position).getArtType();
        }

        /**
         * Same contract as DoctorAdapter.setData: the caller's list is held and the whole list is
         * redrawn.
         */
        public void setData(List<RecommendListEntity.DataEntity> recommendDataList){
            this.recommendDataList = recommendDataList;
            notifyDataSetChanged();
        }

        public List<RecommendListEntity.DataEntity> getData(){
            return this.recommendDataList;
        }

        //单个item样式
        class SingleViewHolder extends RecyclerView.ViewHolder {
            //标题
            private TextView mTitle;
            //配图
            private ImageView mPic;
            //推荐号头像
            private ImageView mIvHead;
            //推荐号姓名
            private TextView mTvName;
            //推荐文章浏览量
            private TextView mTvBrowse;

            /**
             * Built once per holder from the fragment's resources. It center-crops the image and
             * then rounds all corners using the common_2 dimension.
             */
            private RequestOptions requestOptions = new RequestOptions()
                    .transform(new MultiTransformation<Bitmap>(
                            new CenterCrop(),
                            new RoundedCornersTransformation(
                                    getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2),
                                    0,
                                    RoundedCornersTransformation.CornerType.ALL)));

            /**
             * Binds the single-image row's views once, so onBindViewHolder only sets their
             * content.
             */
            public SingleViewHolder(View itemView) {
                super(itemView);

                mTitle = itemView.findViewById(R.id.tv_title);
                mPic = itemView.findViewById(R.id.iv_pic);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvBrowse = itemView.findViewById(R.id.tv_browse);
            }
        }

        //多个item样式
        class MoreViewHolder extends RecyclerView.ViewHolder {
            //标题
            private TextView mTitle;
            //配图
            private ImageView mPic1;
            private ImageView mPic2;
            private ImageView mPic3;
            //推荐号头像
            private ImageView mIvHead;
            //推荐号姓名
            private TextView mTvName;
            //推荐文章浏览量
            private TextView mTvBrowse;

            /**
             * Same center-crop and rounded-corner options as the single layout, so all
             * recommendation images have the same shape.
             */
            private RequestOptions requestOptions = new RequestOptions()
                    .transform(new MultiTransformation<Bitmap>(
                            new CenterCrop(),
                            new RoundedCornersTransformation(
                                    getResources().getDimensionPixelSize(com.velrezo.common.R.dimen.common_2),
                                    0,
                                    RoundedCornersTransformation.CornerType.ALL)));

            /**
             * The three picture slots map in order to the first three entries of
             * getConcentLayoutList in onBindViewHolder.
             */
            public MoreViewHolder(View itemView) {
                super(itemView);

                mTitle = itemView.findViewById(R.id.tv_title);
                mPic1 = itemView.findViewById(R.id.iv_pic1);
                mPic2 = itemView.findViewById(R.id.iv_pic2);
                mPic3 = itemView.findViewById(R.id.iv_pic3);
                mIvHead = itemView.findViewById(R.id.iv_head);
                mTvName = itemView.findViewById(R.id.tv_name);
                mTvBrowse = itemView.findViewById(R.id.tv_browse);
            }
        }
    }
}
