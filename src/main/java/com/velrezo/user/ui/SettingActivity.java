/*
 * Settings screen whose only working action is logout. The exit label sends the stored user id to
 * LogoutPresenter. logoutSuccess then signs out of the IM helper, removes the push alias, finishes
 * every activity, clears the stored user info and opens NewLoginActivity. The notification switch
 * and the settings row only show a placeholder toast, and the back arrow closes the screen.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.EMCallBack;
import com.velrezo.common.jpush.TagAliasOperatorHelper;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.SwitchButton;
import com.velrezo.common.widget.TitleView;
import com.velrezo.message.helper.HxIMHelper;
import com.velrezo.user.R;
import com.velrezo.user.contract.LogoutContract;
import com.velrezo.user.presenter.LogoutPresenter;

public class SettingActivity extends BaseActivity implements LogoutContract.View, View.OnClickListener {
    private TitleView mTitleView;
    private SwitchButton mSwitchButton;
    private RelativeLayout mRelativeLayout;
    private RelativeLayout mRelativeLayout1;
    private TextView mTvExit;
    private LogoutPresenter mLogoutPresenter;
    private LinearLayout mLlSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        intPresenter();
    }

    private void intPresenter() {
        mLogoutPresenter = new LogoutPresenter(this);
    }

    private void initView() {
        mTitleView = findViewById(R.id.titleView);
        mSwitchButton = findViewById(R.id.switch_Button);
        mRelativeLayout = findViewById(R.id.relativeLayout);
        mRelativeLayout1 = findViewById(R.id.rl_about_us);
        mTvExit = findViewById(R.id.tv_exit);
        mTitleView.setLeftClickListener(v -> finish());
        mSwitchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void openbutton() {
                ToastUtils.showShort("功能待开发...");
            }

            @Override
            public void closebutton() {
                ToastUtils.showShort("功能待开发...");
            }
        });
        mTvExit.setOnClickListener(v->{
            int userId = UserInfoSPManager.getInstance().getUserId();
            //执行退出登录方法
            mLogoutPresenter.logout(userId);
        });
        mLlSetting= findViewById(R.id.ll_setting);
        mLlSetting.setOnClickListener(this);
    }

    @Override
    public void logoutSuccess(String msg) {
        // The IM logout runs with an empty callback, so its success or failure does not affect the
        // steps below.
        HxIMHelper.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 3;
        // The alias is the user id as a string, read here before clear() is called further down.
        tagAliasBean.alias = String.valueOf(UserInfoSPManager.getInstance().getUserId());
        tagAliasBean.isAliasAction = true;
        // The static sequence counter is incremented first, so this request carries a number
        // different from earlier ones.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);

        // Every activity is finished before the login screen starts, leaving that screen on its
        // own. This activity can still call startActivity because finishing does not happen
        // immediately.
        ActivityUtils.finishAllActivities();
        UserInfoSPManager.getInstance().clear();
        startActivity(new Intent(SettingActivity.this, NewLoginActivity.class));

        ToastUtils.showShort(msg);
    }

    @Override
    public void logoutError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_setting) {
            ToastUtils.showShort("功能待开发...");
        }
    }
}
