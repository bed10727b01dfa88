/*
 * Lets the user set a new password after confirming an SMS code, either to recover access or, when
 * started with isUpdate, to change it for the stored mobile number. In update mode with a stored
 * number, the phone field shows a masked copy and is locked, so clicks use the stored number held
 * in phone; otherwise the typed number is read on each click. The get-code button validates the
 * number, locks itself, starts a 60-second countdown and asks ForgetPasswordPresenter for a code;
 * the code-error callback cancels the countdown. Submit validates the number, code and password
 * and calls the forgetPassword2 service directly, and success clears the stored user info and
 * opens the login screen in a new task.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.api.Employee;
import com.velrezo.user.contract.ForgetPasswordContract;
import com.velrezo.user.entity.ForgetPasswordEntity;
import com.velrezo.user.presenter.ForgetPasswordPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements
        ForgetPasswordContract.View, View.OnClickListener {

    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    private TitleView titleView;

    EditText etCodeNumber;
    EditText etCode;
    EditText etPassword;
    TextView tvGetcode;
    TextView tvCodelogin;

    private ForgetPasswordPresenter forgetPasswordPresenter;

    /**
     * Read from the intent in onCreate before initViews, which uses it to pick the mode.
     */
    private boolean isUpdate;
    /**
     * Starts as the stored mobile and is overwritten from the field only while the field is
     * enabled.
     */
    private String phone;
    /**
     * Latest countdown, kept so a failed code request can stop it; it is also added to
     * getCompositeDisposable().
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logging.d(TAG, "onCreate");

        setContentView(R.layout.activity_forgetpassword);

        isUpdate = getIntent().getBooleanExtra("isUpdate", false);

        initPresenter();


        initViews();

    }

    private void initPresenter() {
        forgetPasswordPresenter = new ForgetPasswordPresenter(this);
    }



    private void initViews() {
        titleView = findViewById(R.id.titleView);

        etCodeNumber = findViewById(R.id.et_code_number);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        tvGetcode = findViewById(R.id.tv_getcode);
        tvCodelogin = findViewById(R.id.tv_codelogin);

        tvGetcode.setOnClickListener(this);
        tvCodelogin.setOnClickListener(this);
        etCodeNumber.addTextChangedListener(forgetWatcher);
        etCode.addTextChangedListener(forgetWatcher);
        etPassword.addTextChangedListener(forgetWatcher);

        String phone1 = UserInfoSPManager.getInstance().getMobile();
        phone = phone1;
        if (isUpdate && !TextUtils.isEmpty(phone)) {
            titleView.setTitleText("修改密码");
            if (phone1.length() > 7) {
                // Masks four middle digits: 12345678901 becomes 123****8901. A number of seven
                // characters or fewer is shown as it is.
                etCodeNumber.setText(phone1.substring(0, 3) + "****" + phone1.substring(7));
            } else {
                etCodeNumber.setText(phone1);
            }
            // Locking the field is what makes onClick fall back to the stored number.
            etCodeNumber.setEnabled(false);
        } else {
            titleView.setTitleText("找回密码");
        }

        titleView.setLeftClickListener(v -> finish());
    }

    @Override
    public void getVerifyCodeSuccess() {

        tvGetcode.requestFocus();
        ToastUtils.showShort(R.string.send_code_successs);
    }

    @Override
    public void getVerifyCodeError(String message) {
        // Stops the countdown, then restores the label and enables the button so the user can ask
        // again.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        tvGetcode.setText(R.string.send_psd);
        tvGetcode.setEnabled(true);
        ToastUtils.showLong(message);
    }

    @Override
    public void forgetSuccess(ForgetPasswordEntity forgetPasswordEntity) {
        ToastUtils.showLong(forgetPasswordEntity.getMsg());

        finish();
    }

    @Override
    public void forgetError(String error) {
        tvGetcode.setEnabled(true);
        ToastUtils.showLong(error);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_getcode) {
            // A locked field holds masked text that would fail isMobile, so the stored number is
            // used instead.
            if (etCodeNumber.isEnabled()) {
                phone = etCodeNumber.getText().toString();
            }
            if (TextUtils.isEmpty(phone) || !PatternTool.isMobile(phone)) {
                tvGetcode.setEnabled(true);
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }
            // Disabled before the countdown starts, so further taps cannot start a second
            // countdown or request.
            tvGetcode.setEnabled(false);
            interval();
            forgetPasswordPresenter.getVerifyCode(phone);
        } else if (v.getId() == R.id.tv_codelogin) {
            if (etCodeNumber.isEnabled()) {
                phone = etCodeNumber.getText().toString();
            }
            if (TextUtils.isEmpty(phone) || !PatternTool.isMobile(phone)) {
                tvGetcode.setEnabled(true);
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }

            String codeString = etCode.getText().toString();
            String password = etPassword.getText().toString();

            // Checked in the order number, code, password, so only the first problem is reported.
            if (TextUtils.isEmpty(codeString)) {
                ToastUtils.showLong(R.string.hint_code_error);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showLong(R.string.hint_password_error);
                return;
            }
            // Goes through forget below rather than forgetPasswordPresenter, so the result is
            // handled in that method's own subscriber.
            forget(phone, password, codeString);
        }
    }

    /**
     * 60s倒计时
     */
    private void interval() {

        // interval(0, 1s).take(60) emits 0 to 59, the first one at once, and map turns them into
        // 60 down to 1. The label shows one less than the value, so it reads 59s first and 1s
        // after 58 seconds, and the tick of 1 at 59 seconds restores the button.
        getCompositeDisposable().add(countdownDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS)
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
                    tvGetcode.setText(R.string.send_psd);
                    tvGetcode.setEnabled(true);
                }));
    }

    private void forget(String phone, String password, String codeString) {
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .forgetPassword2(phone, password, codeString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forgetPasswordEntityResponse -> {
                    // The server message is shown whatever the outcome; only a successful reply
                    // goes on to log out.
                    if (null != forgetPasswordEntityResponse) {
                        ToastUtils.showLong(forgetPasswordEntityResponse.getMsg());
                        if (forgetPasswordEntityResponse.isSuccess()) {
                            // Stored user data is cleared, then the login route is opened with
                            // CLEAR_TASK and NEW_TASK, which removes this and every earlier
                            // activity of the task.
                            UserInfoSPManager.getInstance().clear();
                            ARouter.getInstance()
                                    .build("/user/user_new_login")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation();
                        }
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException exception) {
                        // Network or API failures show the exception's display message and leave
                        // the screen open.
                        ToastUtils.showLong(exception.getShowMessage());
                    }
                }));
    }

    /**
     * Shared by all three fields, so any edit re-checks all of them.
     */
    private TextWatcher forgetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit is enabled only when none of the three fields is blank after trimming; a
            // field holding only spaces counts as empty.
            if (TextUtils.isEmpty(etCodeNumber.getText().toString().trim())
                    || TextUtils.isEmpty(etCode.getText().toString().trim())
                    || TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                tvCodelogin.setEnabled(false);
            } else {
                tvCodelogin.setEnabled(true);
            }
        }
    };
}
