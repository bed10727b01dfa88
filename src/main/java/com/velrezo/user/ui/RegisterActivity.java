/*
 * Registration screen where the user enters a mobile number, a verification code and a password,
 * and must tick the agreement box before the register label is enabled. Tapping the get-code label
 * validates the number, starts a 60-second countdown on that label and asks RegisterPresenter to
 * send the code. The presenter reports back through getVerifyCodeSuccess/Error and
 * registerSuccess/Error. A send failure cancels the running countdown through the shared
 * countdownDisposable field. The agreement text is one formatted sentence with two clickable
 * spans, one on the privacy name and one on the terms name.
 */
package com.velrezo.user.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.MyClickableSpan;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.contract.RegisterContract;
import com.velrezo.user.presenter.RegisterPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.View, View.OnClickListener {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    CheckBox cbAgreement;
    EditText etCodeNumber;
    EditText etCode;
    EditText etPassword;
    TextView tvGetcode;
    TextView tvCodelogin;
    private RegisterPresenter registerPresenter;
    /**
     * Holds the current countdown subscription so getVerifyCodeError can cancel it; each
     * interval() call replaces it.
     */
    private Disposable countdownDisposable;
    TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logging.d(TAG, "onCreate");
        setContentView(R.layout.activity_register);
        // The presenter is created before initViews, so it exists before any listener can fire.
        initPresenter();
        initViews();
    }

    private void initPresenter() {
        registerPresenter = new RegisterPresenter(this);
    }

    private void initViews() {
        titleView = findViewById(R.id.titleView);
        etCodeNumber = findViewById(R.id.et_code_number);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        tvGetcode = findViewById(R.id.tv_getcode);
        cbAgreement = findViewById(R.id.cb_agreement);
        tvCodelogin = findViewById(R.id.tv_codelogin);
        TextView tvAgreement = findViewById(R.id.tv_agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder();

        MyClickableSpan privacyClickSpan = new MyClickableSpan(getResources().getColor(R.color.text_blue), "privacy_user");
        MyClickableSpan termsClickSpan = new MyClickableSpan(getResources().getColor(R.color.text_blue), "term_user");

        String privacy = getString(R.string.privacy_user);
        String term = getString(R.string.term_user);
        // The privacy and terms names are substituted into privacy_format as its first and second
        // format arguments.
        String agreement = String.format(getString(R.string.privacy_format), privacy, term);
        builder.append(agreement);
        Logging.e(TAG,agreement.length()+"---"+agreement.indexOf(privacy)+"---"+privacy.length()+"---"+agreement.indexOf(term)+"---"+term.length());
        // Each span runs from the first occurrence of its name to that index plus the name's
        // length, end exclusive. Both names must appear in the formatted text, because indexOf
        // returns -1 otherwise and setSpan rejects a negative start.
        builder.setSpan(privacyClickSpan, agreement.indexOf(privacy), agreement.indexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(termsClickSpan, agreement.indexOf(term), agreement.indexOf(term)+term.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(builder);
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent)); /* 去除部分点击后背景色 */
        // LinkMovementMethod routes taps inside the text to the clickable spans; without it the
        // spans would only be coloured.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        tvGetcode.setOnClickListener(this);
        tvCodelogin.setOnClickListener(this);

        etCodeNumber.addTextChangedListener(registerWatcher);
        etCode.addTextChangedListener(registerWatcher);
        etPassword.addTextChangedListener(registerWatcher);

        // Checking or unchecking the box re-runs the same enable test as registerWatcher, because
        // the watcher fires only on text edits.
        cbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String strCodeNumber = etCodeNumber.getText().toString().trim();
                String strCode = etCode.getText().toString().trim();
                String strPassword = etPassword.getText().toString().trim();

                // The register label is enabled only when all three trimmed fields are non-empty
                // and the box is checked. For example, a password of spaces alone trims to empty
                // and keeps the label disabled.
                if (!TextUtils.isEmpty(strCodeNumber) && !TextUtils.isEmpty(strCode) && !TextUtils.isEmpty(strPassword) && cbAgreement.isChecked()) {
                    tvCodelogin.setEnabled(true);
                } else {
                    tvCodelogin.setEnabled(false);
                }
            }
        });

        titleView.setLeftClickListener(v-> finish());
    }

    @Override
    public void getVerifyCodeSuccess() {
        tvGetcode.requestFocus();
        ToastUtils.showShort(R.string.send_code_successs);
    }

    @Override
    public void getVerifyCodeError(String msg) {
        // The countdown was started before the request in onClick, so it is cancelled here and the
        // label is restored at once rather than counting down after a failure.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        tvGetcode.setText(R.string.send_psd);
        tvGetcode.setEnabled(true);
        ToastUtils.showLong(msg);
    }

    @Override
    public void registerSuccess(BaseEntity userEntity) {
        // The toast shows the message carried by the response entity, and then the screen closes.
        ToastUtils.showLong(userEntity.getMsg());
        finish();
    }

    @Override
    public void registerError(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_getcode) {
            // Disabling the label first stops repeated taps from sending several requests; the
            // invalid-number branch below turns it back on.
            tvGetcode.setEnabled(false);
            String codeNumber= etCodeNumber.getText().toString();
            if (TextUtils.isEmpty(codeNumber) || !PatternTool.isMobile(codeNumber)) {
                tvGetcode.setEnabled(true);
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }
            // The countdown starts before the request and is cancelled if sending fails.
            interval();
            registerPresenter.getVerifyCode(codeNumber);
        } else if (v.getId() == R.id.tv_codelogin) {
            String codeNumber= etCodeNumber.getText().toString();
            String code=   etCode.getText().toString();
            String password=  etPassword.getText().toString();
            // Validation repeats here on the untrimmed texts, in field order, and stops at the
            // first failure with that field's own hint.
            if (TextUtils.isEmpty(codeNumber)|| !PatternTool.isMobile(codeNumber)) {
                ToastUtils.showLong(R.string.hint_phone_error);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showLong(R.string.hint_code_error);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showLong(R.string.hint_password_error);
                return;
            }
            // The presenter takes its arguments in the order number, password, code.
            registerPresenter.register(codeNumber,password,code);
        }
    }

    /**
     * Shared by all three inputs. Only afterTextChanged does work, and it reads every field rather
     * than the edited Editable, so one rule covers all of them.
     */
    private TextWatcher registerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strCodeNumber = etCodeNumber.getText().toString().trim();
            String strCode = etCode.getText().toString().trim();
            String strPassword = etPassword.getText().toString().trim();

            if (!TextUtils.isEmpty(strCodeNumber) && !TextUtils.isEmpty(strCode) && !TextUtils.isEmpty(strPassword) && cbAgreement.isChecked()) {
                tvCodelogin.setEnabled(true);
            } else {
                tvCodelogin.setEnabled(false);
            }}
    };

    /**
     * 定时  60秒后启用按钮
     */
    private void interval() {
        // interval(0, 1s) emits 0, 1, 2, … starting at once. take(60) stops after 60 ticks, and
        // map turns those ticks into 60 down to 1.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The last tick, value 1, arrives 59 seconds after the start and re-enables
                    // the label. Earlier ticks show value minus one, so the first tick shows 59s
                    // and the last countdown text shows 1s.
                    if (aLong == 1) {
                        tvGetcode.setEnabled(true);
                        tvGetcode.setText(R.string.send_psd);
                    } else {
                        tvGetcode.setText((aLong - 1) + "s 刷新");
                    }
                }, throwable -> {
                    // An error in the stream resets the label exactly as the final tick does.
                    tvGetcode.setText(R.string.send_psd);
                    tvGetcode.setEnabled(true);
                });
        // The subscription is also handed to the composite disposable that BaseActivity provides.
        getCompositeDisposable().add(countdownDisposable);
    }
}
