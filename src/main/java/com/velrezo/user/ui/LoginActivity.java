/*
 * Runs the sign-in screen with two tabs, one for phone-and-password login and one for
 * phone-and-SMS-code login, and passes each checked request to LoginPresenter, which answers
 * through the LoginContract.View callbacks. After a successful server login, the code logs into
 * the Hyphenate chat client with the returned chat user name, loads local groups and
 * conversations, and registers the user id as a push alias through TagAliasOperatorHelper. When
 * started with a non-empty "reason" extra, the screen logs out of chat, shows the reason, keeps
 * the stored mobile number in the field, closes every other activity and clears stored user info.
 * Requesting a code starts a countdown on the code button, and a code error cancels it.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.jpush.TagAliasOperatorHelper;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.message.db.DemoDBManager;
import com.velrezo.message.helper.HxIMHelper;
import com.velrezo.user.R;
import com.velrezo.user.contract.LoginContract;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.presenter.LoginPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * The order here sets the tab positions: index 0 is password login and index 1 is code login,
     * matching the switch in onTabSelected.
     */
    private String[] tabTitle = {"账号登录", "验证码登录"};
    private long mExitTime;
    //患者手机号
    private String mobile, reason;
    ImageView ivLoginTitle;
    TabLayout tabLayout;
    ImageView ivNumber;
    EditText etNumber;
    ImageView ivPassword;
    EditText etPassword;
    TextView tvForgetPassword;
    TextView tvLogin;
    TextView tvRegister;
    ConstraintLayout cslPasswordLogin;
    ImageView ivCodeNumber;
    EditText etCodeNumber;
    ImageView ivCode;
    EditText etCode;
    TextView tvGetcode;
    TextView tvCodedivider;
    TextView tvCodelogin;
    ConstraintLayout cslCodeLogin;
    TextView tvHint;
    TextView tvUserAgreement;
    TextView tvPrivateAgreement;
    private LoginPresenter loginPresenter;
    /**
     * Holds the current countdown subscription so getVerifyCodeError can stop it; interval() also
     * adds it to the base class's composite disposable.
     */
    private Disposable countdownDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A non-empty "reason" extra marks a forced return to this screen; chat logout is
        // requested here before super.onCreate and again once the views exist.
        reason = getIntent().getStringExtra("reason");
        if (!TextUtils.isEmpty(reason)){
            HxIMHelper.getInstance().logout(true,null);
        }
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate");
        setContentView(R.layout.activity_login);
        initPresenter();
        initViews();
        if (!TextUtils.isEmpty(reason)) {
            ToastUtils.showShort(reason);
            HxIMHelper.getInstance().logout(true,null);
            // The mobile number is read before clear() on the last line of this block, so it still
            // reaches the field after stored user info is wiped; swapping the two would leave the
            // field empty.
            mobile = UserInfoSPManager.getInstance().getMobile();
            etNumber.setText(mobile);
            // This leaves this screen as the only activity, so a later chat login or back press
            // finds an activity list of size 1 and opens the main index first.
            ActivityUtils.finishOtherActivities(LoginActivity.class);
            UserInfoSPManager.getInstance().clear();
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        loginPresenter = new LoginPresenter(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // mTitleView is not declared in this class, so it is a field inherited from BaseActivity.
        mTitleView = fv(R.id.titleView);
        ivLoginTitle = fv(R.id.iv_loginTitle);
        tabLayout = fv(R.id.tab_layout);
        ivNumber = fv(R.id.iv_number);
        etNumber = fv(R.id.et_number);
        ivPassword = fv(R.id.iv_password);
        etPassword = fv(R.id.et_password);
        tvForgetPassword = fv(R.id.tv_forgetPassword);
        tvLogin = fv(R.id.tv_login);
        tvRegister = fv(R.id.tv_register);
        cslPasswordLogin = fv(R.id.csl_passwordLogin);
        ivCodeNumber = fv(R.id.iv_code_number);
        etCodeNumber = fv(R.id.et_code_number);
        ivCode = fv(R.id.iv_code);
        etCode = fv(R.id.et_code);
        tvGetcode = fv(R.id.tv_getcode);
        tvCodedivider = fv(R.id.tv_codedivider);
        tvCodelogin = fv(R.id.tv_codelogin);
        cslCodeLogin = fv(R.id.csl_codeLogin);
        tvHint = fv(R.id.tv_hint);
        tvUserAgreement = fv(R.id.tv_userAgreement);
        tvPrivateAgreement = fv(R.id.tv_privateAgreement);
        // Pre-fills the password tab's phone field from stored user info.
        etNumber.setText(UserInfoSPManager.getInstance().getMobile());

        for (int i = 0; i < tabTitle.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle[i]));
        }
        // The tabs are added before this listener, so the automatic selection of the first tab
        // does not reach it, and both panels start as the layout defines them.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        cslPasswordLogin.setVisibility(View.VISIBLE);
                        cslCodeLogin.setVisibility(View.GONE);
                        break;
                    case 1:
                        cslPasswordLogin.setVisibility(View.GONE);
                        cslCodeLogin.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTitleView.setLeftClickListener(view -> onBackPressed());
        tvUserAgreement.setOnClickListener(this);
        tvPrivateAgreement.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvGetcode.setOnClickListener(this);
        tvCodelogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        // Both fields share one watcher, so the login button depends on the two fields together
        // rather than on whichever one changed last.
        etNumber.addTextChangedListener(passwordLoginWatcher);
        etPassword.addTextChangedListener(passwordLoginWatcher);
        etCodeNumber.addTextChangedListener(codeLoginWatcher);
        etCode.addTextChangedListener(codeLoginWatcher);

    }

    @Override
    public void getVerifyCodeSuccess() {
        tvGetcode.requestFocus();
        ToastUtils.showShort(R.string.send_code_successs);
    }

    @Override
    public void getVerifyCodeError(String errorMsg) {
        // The countdown exists only after interval() has run; disposing it stops the next tick
        // from overwriting the reset text set below.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        tvGetcode.setText(R.string.send_psd);
        tvGetcode.setEnabled(true);
        ToastUtils.showLong(errorMsg);
    }

    @Override
    public void loginSuccess(LoginEntity loginEntity) {
        // The local message database is closed before the chat client logs in as the account just
        // returned by the server.
        DemoDBManager.getInstance().closeDB();
        final LoginEntity.DataEntity dataEntity = loginEntity.getData();
        //更新用户的nickname
        HxIMHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(dataEntity.getNickName());
        HxIMHelper.getInstance().setCurrentUserName(dataEntity.getHxUserName());
        HxIMHelper.getInstance().getUserProfileManager().getCurrentUserInfo().setAvatar(dataEntity.getHeadPhoto());
        // The chat user name is passed as both the user name and the password.
        EMClient.getInstance().login(dataEntity.getHxUserName(), dataEntity.getHxUserName(), new EMCallBack() {
            @Override
            public void onSuccess() {
                Logging.e("LoginActivity", "环信登录成功");
                // ** manually load all local groups and conversation
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // If this is the only activity left, for example after a forced logout, the main
                // index is opened before finishing; otherwise, and also when the list is null,
                // finishing returns to the previous screen.
                if (ActivityUtils.getActivityList() == null || ActivityUtils.getActivityList().size() != 1) {
                    finish();
                }else {
                    ARouter.getInstance().build("/main/main_index").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
                    finish();
                }
                // The push nickname is updated after navigation; a failure is only logged and does
                // not affect the login.
                EMClient.getInstance().pushManager().asyncUpdatePushNickname(dataEntity.getNickName(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String error) {
                        EMLog.e(TAG, "updatePushNickname error code:" + code + " error message:" + error);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }

            @Override
            public void onError(final int code, final String message) {
                Logging.e("LoginActivityOnError---", code + "   " + message);
                // Posts to the UI thread so the toast shows there whatever thread delivered the
                // callback; stored user info is cleared because the chat login failed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //消除用户信息
                        UserInfoSPManager.getInstance().clear();
                        ToastUtils.showShort(message);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // The alias is registered right after the chat login call, without waiting for its result;
        // the shared sequence is incremented first so each request carries a new number.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.alias = String.valueOf(loginEntity.getData().getUserId());
        tagAliasBean.action = 2;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    @Override
    public void loginError(String errorMsg) {
        ToastUtils.showLong(errorMsg);
    }

    /**
     * Enables password login only when both fields are non-blank after trimming; for example, a
     * password of "  " leaves the button disabled.
     */
    private TextWatcher passwordLoginWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(etNumber.getText().toString().trim()) &&
                    !TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                tvLogin.setEnabled(true);
            } else {
                tvLogin.setEnabled(false);
            }
        }
    };
    /**
     * Same rule as passwordLoginWatcher, applied to the code tab's phone and code fields and its
     * login button.
     */
    private TextWatcher codeLoginWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(etCodeNumber.getText().toString().trim()) &&
                    !TextUtils.isEmpty(etCode.getText().toString().trim())) {
                tvCodelogin.setEnabled(true);
            } else {
                tvCodelogin.setEnabled(false);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The presenter takes a login type: 1 sends the password with a null code, and 2 below
        // sends the code with a null password.
        if (view.getId() == R.id.tv_login) {//密码登录
            String number = etNumber.getText().toString(); //手机号
            String password = etPassword.getText().toString(); //密码登录
            if (TextUtils.isEmpty(number) || !PatternTool.isMobile(number)) {
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showLong(R.string.hint_password_error);
                return;
            }
            loginPresenter.login(number, 1, password, null);

        } else if (view.getId() == R.id.tv_getcode) { //获取验证码
            String number = etCodeNumber.getText().toString(); //手机号
            if (TextUtils.isEmpty(number) || !PatternTool.isMobile(number)) {
                // On an invalid number, the button stays enabled and no countdown starts, so the
                // user can correct the number and tap again.
                tvGetcode.setEnabled(true);
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }
            // The button is disabled and the countdown started before the request is sent;
            // getVerifyCodeError undoes both if the request fails.
            tvGetcode.setEnabled(false);
            interval();
            loginPresenter.getVerifyCode(number);

        } else if (view.getId() == R.id.tv_codelogin) { //验证码登录
            String number = etCodeNumber.getText().toString(); //手机号
            String code = etCode.getText().toString(); //验证码
            if (TextUtils.isEmpty(number) || !PatternTool.isMobile(number)) {
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showLong(R.string.hint_code_error);
                return;
            }
            loginPresenter.login(number, 2, null, code);

        } else if (view.getId() == R.id.tv_forgetPassword) { //忘记密码
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (view.getId() == R.id.tv_register) { //注册
            startActivity(new Intent(this, RegisterActivity.class));
        } else if (view.getId() == R.id.tv_userAgreement) { //用户协议
            Intent intent = new Intent(this, PrivacyWebActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_privateAgreement) { //隐私协议
            Intent intent = new Intent(this, PrivacyWebActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    //60秒倒计时
    private void interval() {
        // The stream emits 0 to 59 once a second starting at once, and the map turns these into 60
        // down to 1. The text shows value minus one, so the first tick reads "59s 刷新", and the
        // tick with value 1, about 59 seconds in, re-enables the button.
        getCompositeDisposable().add(countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong == 1) {
                        tvGetcode.setEnabled(true);
                        tvGetcode.setText(R.string.send_psd);
                    } else {
                        tvGetcode.setText((aLong - 1) + "s 刷新");
                    }

                }, throwable -> {
                    // On a stream error, the button is restored the same way as when the countdown
                    // ends.
                    tvGetcode.setText(R.string.send_psd);
                    tvGetcode.setEnabled(true);
                }));
    }

    /**
     * 用户返回按钮事件拦截
     * 若当前只剩本页面则先打开首页，然后关闭本页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ActivityUtils.getActivityList() != null && ActivityUtils.getActivityList().size() == 1) {
                ARouter.getInstance().build("/main/main_index").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation();
            }

            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;// 返回true，不会传递事件
        }
        return super.onKeyDown(keyCode, event);
    }


}
