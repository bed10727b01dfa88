/*
 * Verifies a phone number by SMS code before opening the family management screen. Tapping the
 * get-code button validates the number, remembers it and asks LoginPresenter to send a code. On
 * success a Timer counts down 60 seconds, handing each value to mHandler, which updates the button
 * on the main thread. The title's right action sends patientId, the remembered number and the
 * typed code to CheckMobilePresenter. Its success opens FamilyManageActivity and its error shows a
 * toast.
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
import com.tencent.mars.xlog.Logging;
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

public class CheckMobileActivity extends BaseActivity implements LoginContract.View, View.OnClickListener, CheckMobileContract.View
{
	private LoginPresenter presenter;
	private static final int VCODE_RESEND_TIME = 60;
	private static final int MSG_UPDATE_COUNT = 1;
	private Timer mTimer;
	// 倒计时
	private int mTimeCount = 0;
	private CheckMobilePresenter checkMobilePresenter;
	private EditText etMobile;
	private EditText etEmsCode;
	private TextView tvGetCode;
	private String getCodePhone;
	private String emsCode;
	private int patientId;
	private ImageView ivDeleteIcon;
	private TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_mobile);
		initView();
		initPresenter();
	}

	private void initPresenter()
	{
		presenter = new LoginPresenter(this);
		checkMobilePresenter = new CheckMobilePresenter(this);
	}

	private void initView()
	{
		// Falls back to 0 when the caller passed no patientId extra.
		patientId = getIntent().getIntExtra("patientId", 0);
		titleView = findViewById(R.id.titleView);
		etMobile = findViewById(R.id.et_phone);
		ivDeleteIcon = findViewById(R.id.iv_delete_icon);
		etEmsCode = findViewById(R.id.et_ems_code);
		tvGetCode = findViewById(R.id.tv_getcode);

		titleView.setLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titleView.setRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				emsCode = etEmsCode.getText().toString().trim();
				if (TextUtils.isEmpty(emsCode))
				{
					return;
				}
				// getCodePhone is set only after a code request passes the mobile check. It
				// therefore holds the number the code was sent to, not what the field shows now. A
				// non-numeric code makes Integer.parseInt throw.
				checkMobilePresenter.CheckMobile(patientId, getCodePhone, Integer.parseInt(emsCode));
			}
		});
		tvGetCode.setOnClickListener(this);
		ivDeleteIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.iv_delete_icon)
		{

		}
		else if (view.getId() == R.id.tv_getcode)
		{
			// The button is disabled before validation so repeated taps cannot send a second
			// request; the invalid-number branch and getVerifyCodeError enable it again.
			tvGetCode.setEnabled(false);
			String phone = etMobile.getText().toString().trim();
			if (!TextUtils.isEmpty(phone) && PatternTool.isMobile(phone))
			{
				getCodePhone = phone;

				//发送验证码
				presenter.getVerifyCode(getCodePhone);
			}
			else
			{
				Logging.e("phone:::", phone);
				tvGetCode.setEnabled(true);
				ToastUtils.showLong(R.string.hint_phone_error);
			}
		}
	}

	@Override
	public void loginError(String loginMsg)
	{

	}

	@Override
	public void loginSuccess(LoginEntity loginEntity)
	{

	}

	@Override
	public void getVerifyCodeSuccess()
	{
		startTimer();
		tvGetCode.requestFocus();
		ToastUtils.showShort(R.string.send_code_successs);
	}

	private void startTimer()
	{
		// The count is reset before any old timer is cancelled, so a resend always restarts from
		// 60.
		mTimeCount = VCODE_RESEND_TIME;
		cancelTimer();

		mTimer = new Timer();
		// Runs at once and then every second on the timer's own thread. The first tick drops 60 to
		// 59, the sixtieth posts 0, and the next tick cancels the timer. Views are touched only in
		// mHandler.
		mTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				if (mTimeCount <= 0)
				{
					cancelTimer();
				}
				else
				{
					mTimeCount--;
				}

				mHandler.obtainMessage(MSG_UPDATE_COUNT, mTimeCount, 0).sendToTarget();
			}
		}, 0, 1000);
	}

	/**
	 * Synchronized because both the timer thread and the main thread call it.
	 */
	private synchronized void cancelTimer()
	{
		try
		{
			if (mTimer != null)
			{
				mTimer.cancel();
				mTimer = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private boolean isCountFinished = true;
	/**
	 * Built on the main thread while the activity is constructed, so its messages are handled
	 * there.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case MSG_UPDATE_COUNT:
					int count = msg.arg1;
					// A count of 0 ends the countdown and restores the button; any other value
					// shows the seconds left, such as 45S.
					if (count <= 0)
					{
						isCountFinished = true;
						tvGetCode.setEnabled(true);
						tvGetCode.setText(R.string.send_psd);
					}
					else
					{
						tvGetCode.setText(count + "S");
						isCountFinished = false;
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void getVerifyCodeError(String errMsg)
	{
		tvGetCode.setEnabled(true);
		ToastUtils.showShort(errMsg);
	}

	@Override
	public void CheckMobileSuccess()
	{
		startActivity(new Intent(CheckMobileActivity.this, FamilyManageActivity.class));
	}

	@Override
	public void CheckMobileError(String error)
	{
		ToastUtils.showLong(error);
	}

	@Override
	protected void onDestroy()
	{
		cancelTimer();
		// Drops count messages already queued so none reach the views after the screen is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
