/*
 * Verifies a phone number for a patient by SMS code. It takes the current mobile and patientId
 * from the launching intent and uses LoginPresenter only to request a code. The title bar's right
 * button submits the number, the code and patientId to CheckMobilePresenter, and
 * FamilyManageActivity opens on success. A java.util.Timer counts down on its own thread and posts
 * each remaining value to a main-thread Handler, which updates the code button. onDestroy cancels
 * the timer and drops pending messages.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.contract.CheckMobileContract;
import com.velrezo.user.contract.LoginContract;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.presenter.CheckMobilePresenter;
import com.velrezo.user.presenter.LoginPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class MobileActivity extends BaseActivity implements CheckMobileContract.View, LoginContract.View {

    private TitleView titleView;
    private EditText etMobile;
    /**
     * 验证码重发间隔(s)
     */
    private static final int VCODE_RESEND_TIME = 60;
    /**
     * 刷新验证码
     */
    private static final int MSG_UPDATE_COUNT = 0x0001;
    private TextView tvCode;
    private EditText etCode;
    private ImageView ivDeleteIcon;
    private String newMobile;
    private String code;

    private String mobile;

    /**
     * The value is set on the UI thread in startTimer and then decremented on the timer thread.
     */
    private int mTimeCount = 0;

    private Timer mTimer;
    private boolean isCountFinished = true;

    /**
     * Stays 0 when the launching intent carries no "patientId" extra.
     */
    private int patientId;
    private CheckMobilePresenter presenter;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);

        initView();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new CheckMobilePresenter(this);
        loginPresenter = new LoginPresenter(this);
    }

    //初始化View
    private void initView() {
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        patientId = intent.getIntExtra("patientId", 0);
        etMobile = findViewById(R.id.et_mobile);
        titleView = findViewById(R.id.titleView);
        etCode = findViewById(R.id.et_code);
        tvCode = findViewById(R.id.tv_code);
        ivDeleteIcon = findViewById(R.id.iv_delete_icon);

        // These early reads get the layout's initial text; both click handlers read the fields
        // again before using them.
        newMobile = etMobile.getText().toString().trim();
        code = etCode.getText().toString().trim();
        etMobile.setText(mobile);

        //清除输入框
        ivDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMobile.setText("");
            }
        });
        titleView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 读取当前输入内容
                newMobile = etMobile.getText().toString().trim();
                code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong(R.string.hint_code_error);
                    return;
                }
                // The code is sent as an int, so it must parse with Integer.parseInt; for example,
                // "012345" is sent as 12345.
                presenter.CheckMobile(patientId, newMobile, Integer.parseInt(code));
            }
        });
        //返回
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取手机验证码
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before validation and re-enabled only for an invalid
                // number. After a valid request it stays disabled until the countdown reaches 0,
                // or until getVerifyCodeError runs.
                tvCode.setEnabled(false);
                newMobile = etMobile.getText().toString().trim();
                if (!TextUtils.isEmpty(newMobile) && PatternTool.isMobile(newMobile)) {
                    loginPresenter.getVerifyCode(newMobile);
                } else {
                    ToastUtils.showLong(newMobile);
                    tvCode.setEnabled(true);
                    ToastUtils.showLong(R.string.hint_phone_error);
                }
            }
        });
    }


    @Override
    public void CheckMobileSuccess() {
        startActivity(new Intent(this,FamilyManageActivity.class));

    }

    @Override
    public void CheckMobileError(String errorMsg) {
        ToastUtils.showLong(errorMsg);
    }

    /**
     * This screen never calls login, so only the verify-code callbacks of LoginContract matter
     * here.
     */
    @Override
    public void loginSuccess(LoginEntity loginEntity) {

    }

    @Override
    public void loginError(String errorMsg) {

    }

    @Override
    public void getVerifyCodeSuccess() {
        // Unlike on the login screen, the countdown starts only after the server confirms the code
        // was sent.
        startTimer();
        tvCode.requestFocus();
        ToastUtils.showShort(R.string.send_code_successs);
    }


    @Override
    public void getVerifyCodeError(String errorMsg) {
        tvCode.setEnabled(true);
        ToastUtils.showLong(errorMsg);
    }


    //获取验证码倒计时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the remaining seconds: values above 0 show as, for example, "59S", and
            // 0 restores the button text and enables the button.
            if (msg.what == MSG_UPDATE_COUNT) {
                int remainCount = msg.arg1;
                if (remainCount <= 0) {
                    isCountFinished = true;
                    tvCode.setEnabled(true);
                    tvCode.setText(R.string.send_psd);
                } else {
                    tvCode.setText(remainCount + "S");
                    isCountFinished = false;
                }
            }
        }
    };

    /**
     * 开始计时
     */
    private void startTimer() {
        // Trace: the count is set to 60, the first run happens at once and posts 59, and the run
        // that reaches 0 re-enables the button. The run after that sees 0, cancels the timer and
        // posts 0 once more.
        mTimeCount = VCODE_RESEND_TIME;
        //关闭原定时器
        cancelTimer();
        //开启新的计时器
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mTimeCount <= 0) {
                    cancelTimer();
                } else {
                    mTimeCount--;
                }
                mHandler.obtainMessage(MSG_UPDATE_COUNT, mTimeCount, 0).sendToTarget();
            }
        }, 0, 1000);
    }

    /**
     * 取消计时
     */
    private synchronized void cancelTimer() {
        try {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        // Drops queued count messages so none update the button after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
