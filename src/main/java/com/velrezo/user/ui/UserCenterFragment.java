/*
 * Shows the user-center screen: the signed-in user's avatar, nickname and verification status,
 * plus a set of entries that open order, family, doctor, review, follow, settings and profile
 * screens. The header is refilled by bindUserData on three paths: building the views, a change
 * callback from UserInfoSPManager, and a "personal_info_update_success" string posted on RxBus.
 * Every click goes through onClick, which first sends signed-out users to the login route and
 * unverified users on some entries to the verification route before opening the target screen. The
 * UserInfoSPManager listener is added in onCreate and removed in onDestroy, so the two calls stay
 * paired.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.proxy.userclient.ISettingChangeListener;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.NewBaseFragmentKt;
import com.velrezo.common.utils.RxBus;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;

public class UserCenterFragment extends NewBaseFragmentKt implements View.OnClickListener {
    private static final String TAG = UserCenterFragment.class.getSimpleName();

    private View rootView;

    // 顶部用户头像区域
    private CircleImageView mIvHead;
    private ImageView mIvSetting;
    private TextView mTvAuth;
    private TextView mTvName;
    private TextView smartView;
    // 家庭
    private LinearLayout llFamilyManager,llSourceTip;
    //我的医生
    private LinearLayout mLlMyDoctor;
    //我的评价,我的关注，用药提醒
    private LinearLayout mLlMyComment,mLlMyFollow,mLlCustomer,mLlMedicationRemind,mLlSmartDevice,mLlVip;

    /**
     * Called by UserInfoSPManager when cached user data changes; whatever the type, the whole
     * header is rebuilt from the cache.
     */
    private ISettingChangeListener iSettingChangeListener = type -> {
        Logging.e("cess---", "----" + String.valueOf(type));
        bindUserData();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate()");
        // 注册监听登录缓存监听
        UserInfoSPManager.getInstance().addListener(iSettingChangeListener);
        // The subscription is kept in the fragment's composite disposable, and only this exact
        // string triggers a rebind; other strings on the bus are ignored.
        getCompositeDisposable().add(RxBus.getInstance().toObservable(String.class).subscribe(s -> {
            if ("personal_info_update_success".equals(s)) {
                bindUserData();
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept and reused when the view is created again, but initViews still
        // runs each time, so lookups, listeners and the header binding are redone on the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.usercenter_fragment, container, false);
        }

        initViews();

        return rootView;
    }

    private void initViews() {


        TitleView mTitleView = rootView.findViewById(R.id.titleView);
        mTitleView.setRightClickListener(this);

        AppBarLayout appbar = rootView.findViewById(R.id.appbar);
        // verticalOffset is 0 when the bar is fully expanded and falls to minus the total scroll
        // range when collapsed, so the absolute ratio runs from 0 to 1; for a range of 300 and an
        // offset of -150 the title's alpha is 0.5, hidden when expanded and opaque when collapsed.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            //verticalOffset透明度变化
            float offset = verticalOffset * 1f;
            float ratio = offset / appBarLayout.getTotalScrollRange();
            mTitleView.setAlpha(Math.abs(ratio));
        });

        mIvSetting = rootView.findViewById(R.id.iv_setting);
        mIvHead = rootView.findViewById(R.id.iv_head);
        mTvName = rootView.findViewById(R.id.tv_name);
        mTvAuth = rootView.findViewById(R.id.tv_auth);
        smartView = rootView.findViewById(R.id.smart_paste);

        LinearLayout llOrderAppointment = rootView.findViewById(R.id.ll_order_appointment);
        LinearLayout llOrderInquiry = rootView.findViewById(R.id.ll_order_inquiry);
        LinearLayout llOrderDisease = rootView.findViewById(R.id.ll_order_disease);
        LinearLayout llOrderVip = rootView.findViewById(R.id.ll_order_vip);
        // 家庭
         llFamilyManager = rootView.findViewById(R.id.ll_family_manager);
         llSourceTip =rootView.findViewById(R.id.ll_source_tip);
        //我的医生
        mLlMyDoctor = rootView.findViewById(R.id.ll_my_doctor);
        mLlMyComment = rootView.findViewById(R.id.ll_my_comment);
        mLlMyFollow = rootView.findViewById(R.id.ll_my_follow);
        mLlCustomer = rootView.findViewById(R.id.ll_customer_service);
        mLlMedicationRemind = rootView.findViewById(R.id.ll_medication_remind);
        mLlSmartDevice = rootView.findViewById(R.id.ll_smart_device);
        mLlVip = rootView.findViewById(R.id.user_center_fragment_ll_vip);

        // 注册点击监听回调
        mLlMyFollow.setOnClickListener(this);
        mLlCustomer.setOnClickListener(this);
        mLlMedicationRemind.setOnClickListener(this);
        mLlSmartDevice.setOnClickListener(this);
        mLlVip.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvAuth.setOnClickListener(this);
        llOrderAppointment.setOnClickListener(this);
        llOrderInquiry.setOnClickListener(this);
        llOrderDisease.setOnClickListener(this);
        llOrderVip.setOnClickListener(this);
        llFamilyManager.setOnClickListener(this);
        mLlMyDoctor.setOnClickListener(this);
        llSourceTip.setOnClickListener(this);
        mLlMyComment.setOnClickListener(this);
        mIvSetting.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        smartView.setOnClickListener(this);

        // Runs after every view field is assigned, because bindUserData writes into mIvHead,
        // mTvName and mTvAuth.
        bindUserData();

    }

    private void bindUserData() {
        if (UserInfoSPManager.getInstance().getIsLogin()) {
            String imgUrl = UserInfoSPManager.getInstance().getHeadPhoto();
            // Memory cache is skipped and disk caching turned off, so each bind downloads the
            // photo at imgUrl again rather than reusing an earlier copy; while it loads, the
            // placeholder is shown.
            RequestBuilder<Drawable> build = Glide.with(getActivity()).load(imgUrl).placeholder(R.mipmap.userhead_placeholder);
            build.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(mIvHead);

            mTvName.setText(UserInfoSPManager.getInstance().getNickName());

            // Only an auth value of exactly 1 counts as verified; any other value shows the
            // unverified label.
            if (UserInfoSPManager.getInstance().getIsAuth() == 1) {
                mTvAuth.setText("已认证");
            } else {
                mTvAuth.setText("未认证");
            }
        } else {

            // Signed out, the placeholder drawable is loaded as the avatar itself, so no remote
            // photo is requested.
            RequestBuilder<Drawable> build = Glide.with(getActivity()).load(R.mipmap.userhead_placeholder).placeholder(R.mipmap.userhead_placeholder);
            build.into(mIvHead);

            mTvName.setText("未登录");
            mTvAuth.setText("未认证");
        }

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // A signed-out user is always sent to the login route, whatever was tapped, and nothing
        // else happens for that click.
        if (!UserInfoSPManager.getInstance().getIsLogin()) {
            ARouter.getInstance().build("/user/user_new_login").navigation();
            return;
        }else { if (UserInfoSPManager.getInstance().getIsAuth() != 1) {
            // Only these seven entries require verification; source reminders, settings, avatar,
            // the smart entry and the auth label still open for a signed-in but unverified user.
            if ( id == R.id.ll_order_appointment
            || id == R.id.ll_order_inquiry
            || id == R.id.ll_order_disease
            || id == R.id.ll_family_manager
            || id == R.id.ll_my_doctor
            || id == R.id.ll_my_comment
            || id == R.id.ll_my_follow
            ) {
                    ARouter.getInstance().build("/user/authentication").navigation();
                    return;
                }
        }}

        // Tapping the auth label opens verification only while unverified; once verified the tap
        // does nothing, with no toast.
        if (v.getId() == R.id.tv_auth) {
            // 跳转到认证状态判断
            if (UserInfoSPManager.getInstance().getIsAuth() != 1) {
                startActivity(new Intent(getActivity(), AuthenticationActivity.class));
            }
        }else if (v.getId() == R.id.ll_order_appointment) {
            // 预约订单
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            // The order list screen takes its tab from this extra: 2 for appointments, 1 for
            // consultations, 3 for disease orders.
            intent.putExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, 2);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_order_inquiry) {
            // 问诊订单
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            intent.putExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, 1);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_order_disease) {
            // 病种订单
            Intent intent = new Intent(getActivity(), OrderListActivity.class);
            intent.putExtra(Constants.KEY_JUMP_ORDER_ACTIVITY_TYPE, 3);
            startActivity(intent);
        }  else if (v.getId() == R.id.ll_family_manager) {
            // 家庭
            startActivity(new Intent(getActivity(), FamilyManageActivity.class));
        } else if (v.getId() == R.id.ll_source_tip) {
            // 号源提醒
            startActivity(new Intent(getActivity(), SourceTipActivity.class));
        } else if (v.getId() == R.id.ll_my_doctor) {
            // 我的医生
            startActivity(new Intent("com.velrezo.home.MYDOCTOR"));
        }
        else if (v.getId() == R.id.ll_my_comment) {
            // 我的评价
            startActivity(new Intent(getActivity(), MyCommentsActivity.class));
        } else if (v.getId() == R.id.iv_setting || v.getId() == R.id.iv_right) {
            // iv_right is handled the same as the settings icon, which lets one branch serve both
            // taps.
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (v.getId() == R.id.ll_my_follow) {
            startActivity(new Intent(getActivity(), MyFollowActivity.class));
        }else if (v.getId() == R.id.iv_head) {
            startActivity(new Intent(getActivity(), PersonalnformationActivity.class));
        } else if (v.getId() == R.id.smart_paste) {
            startActivity(new Intent(getActivity(), UnbindActivity.class));
        }
        else {
            // Reached by any clicked view whose id matches none of the branches above.
            ToastUtils.showShort("功能待开发...");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener call in onCreate so the manager holds no callback into this
        // fragment after it is destroyed.
        UserInfoSPManager.getInstance().removeListener(iSettingChangeListener);
    }
}
