/*
 * Screen for changing the account's mobile number. The old number arrives as the "oldMobile"
 * intent extra, and the user types the new number and a verification code. The code label
 * validates the new number and passes it to LoginPresenter.getVerifyCode, whose callbacks this
 * activity receives as LoginContract.View; the countdown starts only after sending succeeds. The
 * title's right action sends the user id, old and new numbers, the sync flag and the typed code to
 * UpdateMobilePresenter. On success the activity stores the new number and announces the change on
 * RxBus.
 */
package com.velrezo.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.utils.RxBus;
import com.velrezo.common.widget.SwitchButton;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.contract.LoginContract;
import com.velrezo.user.contract.UpdateMobileContract;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.presenter.LoginPresenter;
import com.velrezo.user.presenter.UpdateMobilePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UpdateMobileActivity extends BaseActivity implements UpdateMobileContract.View, LoginContract.View {

    private TitleView mTitleView;
    private EditText mEtMobile;
    private SwitchButton mSwitchButton;
    private UpdateMobilePresenter mUpdateMobilePresenter;
    private LoginPresenter mLoginPresenter;
    private String mOldMobile;
    private String mNewMobile;
    private EditText mEtCode;
    private TextView mTvCode;
    private String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile);
        initView();
        initPresenter();

    }

    private void initPresenter() {
        mUpdateMobilePresenter = new UpdateMobilePresenter(this);
        mLoginPresenter = new LoginPresenter(this);
    }

    /**
     * Sync flag passed to updateMobile. It is 1 after the switch is turned on, 0 after it is
     * turned off, and 0 until the switch is first toggled.
     */
    private int isSynchro;

    private void initView() {
        // This is null if the caller did not supply the extra, and it is passed unchanged to
        // updateMobile.
        mOldMobile = getIntent().getStringExtra("oldMobile");
        mTitleView = findViewById(R.id.titleView);
        mEtMobile = findViewById(R.id.et_mobile);
        mEtCode = findViewById(R.id.et_code);
        mSwitchButton = findViewById(R.id.switch_Button);
        mTvCode = findViewById(R.id.tv_code);
        mCode = mEtCode.getText().toString().trim();
        mTvCode.setOnClickListener(v->{

        // The label is disabled for the request. It is re-enabled here on an invalid number, in
        // getVerifyCodeError on a send failure, and otherwise by the countdown's final tick.
        mTvCode.setEnabled(false);
        mNewMobile = mEtMobile.getText().toString().trim();

        if (TextUtils.isEmpty(mNewMobile) || !PatternTool.isMobile(mNewMobile)) {
            mTvCode.setEnabled(true);
            ToastUtils.showLong(R.string.hint_phone_error);
            return;
        }
        //获取验证码
        mLoginPresenter.getVerifyCode(mNewMobile);
      });
        mSwitchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void openbutton() {
                isSynchro = 1;
            }

            @Override
            public void closebutton() {
                isSynchro = 0;
            }
        });
        mTitleView.setLeftClickListener(v -> finish());
        mTitleView.setRightClickListener(v -> {
            // The new number and the code are read fresh on each tap. mNewMobile keeps this value
            // so that updateMobileSuccess stores the same number that was sent.
            mNewMobile = mEtMobile.getText().toString().trim();
            int userId = UserInfoSPManager.getInstance().getUserId();
            mUpdateMobilePresenter.updateMobile(userId, mOldMobile, mNewMobile, isSynchro, mEtCode.getText().toString().trim());
        });
    }

    @Override
    public void updateMobileSuccess(BaseEntity userEntity) {
        ToastUtils.showShort("修改成功");
        finish();
        // The stored number is updated and the RxBus event is posted after finish(). finish() only
        // schedules closing, so both lines still run.
        UserInfoSPManager.getInstance().setMobile(mNewMobile);
        RxBus.getInstance().post("personal_mobil_update_success");
    }

    @Override
    public void updateMobileFail(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void getVerifyCodeSuccess() {
        // Unlike registration, the countdown here starts only after the code has been sent.
        interval();
        mTvCode.requestFocus();
        ToastUtils.showShort(R.string.send_code_successs);
    }

    @Override
    public void getVerifyCodeError(String msg) {
        mTvCode.setEnabled(true);
        ToastUtils.showLong(msg);
    }

    /**
     * Required by LoginContract.View. This screen uses LoginPresenter only for verification codes,
     * so login results are ignored.
     */
    @Override
    public void loginSuccess(LoginEntity loginEntity) {

    }

    @Override
    public void loginError(String msg) {

    }

    /**
     * 定时 设置用户是否可以获取验证码   60秒有效
     */
    private void interval() {
        // The same 60-tick countdown as on registration: ticks map to 60 down to 1, value 1
        // re-enables the label, and other values show value minus one, e.g. 59 on the first tick.
        // No handle is kept, so nothing in this class cancels it early.
        getCompositeDisposable().add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(aLong -> 60 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (aLong == 1) {
                        mTvCode.setEnabled(true);
                        mTvCode.setText(R.string.send_psd);
                    } else {
                        mTvCode.setText(String.format(Locale.getDefault(), "重新获取(%dS)", aLong - 1));
                    }
                }, throwable -> {
                    mTvCode.setText(R.string.send_psd);
                    mTvCode.setEnabled(true);
                }));

    }




}
