/*
 * Collects a family member's details (name, ID card number, sex, age, city, mobile number,
 * verification code and a default flag) and submits them through AddFamilyPresenter.
 * LoginPresenter is used only to request the SMS verification code. On success an RxJava countdown
 * keeps the resend button disabled for 60 seconds. Sex and age come from bottom option pickers,
 * and the city comes from a separate screen opened for a result. The submit click checks each
 * field in a fixed order and sends the request only when every check passes; the presenter's reply
 * then comes back through addFamilySuccess or addFamilyError.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.suke.widget.SwitchButton;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.dialog.SimpleDialog;
import com.velrezo.common.dialog.listener.ISimpleClickListener;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.AppUtils;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.utils.RegexUtils;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.contract.AddFamilyContract;
import com.velrezo.user.contract.LoginContract;
import com.velrezo.user.entity.LoginEntity;
import com.velrezo.user.presenter.AddFamilyPresenter;
import com.velrezo.user.presenter.LoginPresenter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for both contracts, so the presenters deliver their results by calling the
 * override methods further down.
 */
public class AddFamilyActivity extends BaseActivity implements View.OnClickListener, LoginContract.View, AddFamilyContract.View{
	private EditText etName, etIdcard, et_mobile, etCode;
	private TitleView titleView;
	private LoginPresenter loginPresenter;
	private AddFamilyPresenter addFamilyPresenter;
	private SimpleDialog simpleDialog;
	/**
	 * Sent as the sex code: 0 when the sex label reads "男", otherwise 1.
	 */
	private int sexNum;
	private static final int VCODE_RESEND_TIME = 60; //重发时间
	private static final int MSG_UPDATE_COUNT = 1; //消息
	private Timer mTimer;
	private int mTimeCount = 0; //时间
	private boolean isCountFinished = true; //倒计时完成
	private TextView tvSex, tvAge, tvCity, tvCode;
	private OptionsPickerView sexPickView, agePickView;
	/**
	 * Index last reported by the sex picker's select listener; it is read only when the confirm
	 * button is pressed.
	 */
	private int sexChoosePosition = 0;
	private int ageChoosePosition = 0;
	private List<String> sexDatas = new ArrayList<>();
	private List<String> ageDatas = new ArrayList<>();
	/**
	 * Age sent to the server, set to the age picker index plus one, so it is 0 until an age is
	 * confirmed.
	 */
	private int ageNew; //返回年龄
	private SwitchButton mDefaultSwitchButton;
	private CompositeDisposable disposable = new CompositeDisposable();
	private TextView mTvDescription;
	/**
	 * Mirrors the switch: 1 when checked, 0 when unchecked; it is sent as-is with the add request.
	 */
	private int defaultType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_family);
		initView();
		initPresenter();
		
		// The picker lists are filled after initView. The pickers are only built on a click, so
		// the lists are complete before any picker reads them.
		sexDatas.add("男");
		sexDatas.add("女");
		// Builds 100 entries, so index 0 is "1岁" and index 99 is "100岁"; ageNew relies on this
		// index-plus-one mapping.
		for (int i = 1; i <= 100; i++) {
			ageDatas.add(i + "岁");
		}

	}

	private void initPresenter() {
		loginPresenter = new LoginPresenter(this);
		addFamilyPresenter = new AddFamilyPresenter(this);
	}

	private void initView() {
		titleView = findViewById(R.id.titleView);

		etName = findViewById(R.id.et_name);
		etIdcard = findViewById(R.id.et_idcard);
		tvSex = findViewById(R.id.tv_sex);
		tvAge = findViewById(R.id.tv_age);
		tvCity = findViewById(R.id.tv_city);
		et_mobile = findViewById(R.id.et_mobile);
		etCode = findViewById(R.id.et_code);

		// The right-hand text of the title bar acts as the submit button and is handled in onClick
		// under R.id.tv_right.
		titleView.findViewById(R.id.tv_right).setOnClickListener(this);
		tvCode = findViewById(R.id.tv_code);
		tvCode.setOnClickListener(this);
		mDefaultSwitchButton = findViewById(R.id.switch_Button);
		mDefaultSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				if (isChecked) {
					defaultType = 1;
				} else {
					defaultType = 0;
				}
			}
		});
		titleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RelativeLayout sexLayout = findViewById(R.id.sex_rl);
		RelativeLayout ageLayout = findViewById(R.id.age_rl);
		RelativeLayout placeLayout = findViewById(R.id.place_rl);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		placeLayout.setOnClickListener(this);
		// The city is pre-filled from the stored user info, and onActivityResult refreshes it from
		// the same store.
		tvCity.setText(UserInfoSPManager.getInstance().getCityName()); //设置地址显示信息
		Logging.e("经纬度:", UserInfoSPManager.getInstance().getLatitude());
		Logging.e("经纬度:", UserInfoSPManager.getInstance().getLongitude());

	}



	@Override
	public void loginError(String message) {
		ToastUtils.showLong(message);

	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sex_rl) {
			AppUtils.hideSoftKeyboard(this); //隐藏键盘
			sexPicks();

		} else if (v.getId() == R.id.age_rl) {
			AppUtils.hideSoftKeyboard(this); // 隐藏键盘
			AgePicks();
		} else if (v.getId() == R.id.place_rl) {
			// Request code 1001 is the value onActivityResult checks before refreshing the city
			// label.
			ARouter.getInstance().build("/user/city_pick").navigation(this, 1001);

		} else if (v.getId() == R.id.tv_right) {
			//点击添加
			if(tvSex.getText().toString().trim().equals("男")){
				sexNum = 0;
			}else{
				sexNum = 1;
			}
			String mLat = UserInfoSPManager.getInstance().getLatitude();
			String mLng = UserInfoSPManager.getInstance().getLongitude();

			//姓名
			if (TextUtils.isEmpty(etName.getText().toString().trim()) || !PatternTool.isName(etName.getText().toString().trim())) {
				ToastUtils.showShort(R.string.input_name_error);
				return;
			}
			if (TextUtils.isEmpty(etIdcard.getText().toString().trim())) {
				ToastUtils.showShort(R.string.input_idcard_empty);

				return;
			}

			if (!RegexUtils.isIdCard(etIdcard.getText().toString().trim())) {
				ToastUtils.showShort(R.string.input_idcard_error);
				return;
			}

			//性别
			if (TextUtils.isEmpty(tvSex.getText().toString().trim())) {
				ToastUtils.showShort(R.string.input_sex_error);
				return;
			}
			//年龄
			if (TextUtils.isEmpty(tvAge.getText().toString())) {
				ToastUtils.showShort(R.string.input_age_error);
				return;
			}
			if (TextUtils.isEmpty(tvCity.getText().toString().trim())) {
				ToastUtils.showShort(R.string.input_address_error);
				return;
			}
			if (TextUtils.isEmpty(et_mobile.getText().toString().trim()) || !PatternTool.isMobile(et_mobile.getText().toString().trim())) {
				ToastUtils.showShort(R.string.hint_phone_error);
				return;
			}
			if(TextUtils.isEmpty(etCode.getText().toString().trim())){
				ToastUtils.showShort(R.string.hint_code_error);
				return;
			}
			// Latitude and longitude come from stored user info rather than from the chosen city;
			// age and the default flag come from the fields set by the picker and the switch.
			addFamilyPresenter.addFamily(etName.getText().toString().trim(), etIdcard.getText().toString().trim(),
					sexNum, ageNew, tvCity.getText().toString().trim(), mLat, mLng, et_mobile.getText().toString().trim(),
					etCode.getText().toString().trim(), defaultType, UserInfoSPManager.getInstance().getUserId());

		}else if(v.getId() == R.id.tv_code){
			//获取验证码
			if (TextUtils.isEmpty(et_mobile.getText().toString().trim()) || !PatternTool.isMobile(et_mobile.getText().toString().trim())) {
				ToastUtils.showLong(R.string.hint_phone_error);
				return;
			}
			// The code button is made unclickable before the request. getVerifyCodeError or the
			// countdown's onComplete re-enables it, which blocks a second tap while the request is
			// in flight.
			showLoadingDialog("发送中...");
			tvCode.setClickable(false);
			loginPresenter.getVerifyCode(et_mobile.getText().toString().trim());
		}

	}

	/**
	 * 选择年龄
	 */
	private void AgePicks() {
		//条件选择器
		agePickView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				ageChoosePosition = options1;
			}

		}).setLayoutRes(R.layout.common_pickview_layout, v -> {
			final TextView tvCancel = v.findViewById(R.id.cancel_tv);
			final TextView tvSubmit = v.findViewById(R.id.confirm_tv);
			tvCancel.setOnClickListener(v1 -> {
				// returnData makes the picker call the select listener, so ageChoosePosition
				// updates even on cancel; only confirm writes tvAge and ageNew.
				agePickView.returnData();
				agePickView.dismiss();
			});
			tvSubmit.setOnClickListener(v12 -> {
				agePickView.returnData();
				tvAge.setText(ageDatas.get(ageChoosePosition));
				// For example, confirming index 29 shows "30岁" and sets ageNew to 30.
				ageNew = ageChoosePosition + 1;
				agePickView.dismiss();
			});
		})
				.setContentTextSize(15)
				.isDialog(false)
				.setTitleText("选择年龄")
				.setLineSpacingMultiplier(2.5f)
				.build();
		agePickView.setPicker(ageDatas);
		agePickView.show();
	}

	/**
	 * 选择性别
	 */
	private void sexPicks() {
		//条件选择器
		sexPickView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				sexChoosePosition = options1;


			}

		}).setLayoutRes(R.layout.common_pickview_layout, v -> {
			final TextView tvCancel = v.findViewById(R.id.cancel_tv);
			final TextView tvSubmit = v.findViewById(R.id.confirm_tv);
			tvCancel.setOnClickListener(v1 -> {
				sexPickView.returnData();
				sexPickView.dismiss();
			});
			tvSubmit.setOnClickListener(v12 -> {
				sexPickView.returnData();
				// The label text chosen here is what the submit click compares with "男" to derive
				// sexNum.
				tvSex.setText(sexDatas.get(sexChoosePosition));
				sexPickView.dismiss();
			});
		})
				.setContentTextSize(15)
				.isDialog(false)
				.setTitleText("选择性别")
				.setLineSpacingMultiplier(2.5f)
				.build();

		sexPickView.setPicker(sexDatas);
		sexPickView.show();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposable.dispose();
	}

	@Override
	public void loginSuccess(LoginEntity loginEntity) {

	}

	@Override
	public void getVerifyCodeSuccess() {
		setDialogSuccess("验证码已发送");
		// The interval ticks immediately and then every second. take(61) with the map emits 60,
		// 59, … 0, so the label counts down to zero before onComplete restores the button.
		Observable.interval(0, 1, TimeUnit.SECONDS)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.take(VCODE_RESEND_TIME + 1)
				.map(aLong -> VCODE_RESEND_TIME - aLong)
				.doOnSubscribe(disposable1 -> {
					tvCode.setClickable(false);
					tvCode.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
					tvCode.setBackgroundResource(R.drawable.send_code_bg2);
					AppUtils.hideSoftKeyboard(AddFamilyActivity.this);
				})
				.subscribe(new Observer<Long>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Registering the subscription lets onDestroy dispose it, which stops
						// ticks from updating views after the activity is gone.
						disposable.add(d);
					}

					@Override
					public void onNext(Long aLong) {
						tvCode.setText(String.format(Locale.getDefault(), "重新获取(%d)", aLong));
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
						// Restores the clickable state, text, color and background that
						// doFirst-subscribe changed at the start of the countdown.
						tvCode.setClickable(true);
						tvCode.setText("获取验证码");
						tvCode.setTextColor(ContextCompat.getColor(AddFamilyActivity.this, R.color.themeBlue));
						tvCode.setBackgroundResource(R.drawable.send_code_bg1);
					}
				});
	}

	@Override
	public void getVerifyCodeError(String message) {
		// Re-enables the code button that was disabled before the request, because no countdown
		// starts on failure.
		setDialogFailed(message);
		tvCode.setClickable(true);
		ToastUtils.showShort(message);
	}

	@Override
	public void addFamilySuccess(BaseEntity baseEntity) {
		// The refresh event is posted for every response delivered here, before the code is
		// checked, so listeners refresh even when the server code is not 200.
		EventBus.getDefault().post(Constants.KEY_REFRESH_ADD_FAMILY);
		// Only code 200 shows the confirmation dialog; any other code just toasts the server
		// message.
		if (baseEntity.getCode() == 200) {
			tipsDialog(baseEntity);
		}else {
			ToastUtils.showShort(baseEntity.getMsg());
		}

	}

	@Override
	public void addFamilyError(String message) {
		ToastUtils.showShort(message);

	}

	public void tipsDialog(BaseEntity baseEntity) {
		// Once built, the dialog is reused, so later calls show it with the message from the first
		// response.
		if (simpleDialog != null) {
			simpleDialog.show();
			return;
		}

		SimpleDialog.BaseBuilder baseBuilder = new SimpleDialog.BaseBuilder(this);
		simpleDialog = baseBuilder
				.setClickListener(new ISimpleClickListener() {
					@Override
					public void onSure() {
						// Confirming closes this activity; cancelling only hides the dialog and
						// leaves the form open.
						finish();
						simpleDialog.dismiss();
					}

					@Override
					public void onCancel() {
						simpleDialog.dismiss();
					}
				})
				.setTitle("温馨提示")
				.setContent(baseEntity.getMsg())
				.setConfirmTxt("确定")
				.setCancelTxt("取消")
				.setCanceledOnTouchOutside(false)
				.build();

		simpleDialog.show();
	}

	/**
	 * Builds a popup the size of the display from the application context's metrics and shows it
	 * centered over the screen with the server message.
	 */
	private void addPopWindowSuccess(BaseEntity baseEntity) {
		View root = LayoutInflater.from(this).inflate(R.layout.popupwindow_add_family, null);
		int width = BaseApp.getContext().getResources().getDisplayMetrics().widthPixels;
		int height = BaseApp.getContext().getResources().getDisplayMetrics().heightPixels;
		PopupWindow popupWindow = new PopupWindow(root, width, height);
		//设置为PopupWindow获得焦点
		popupWindow.setFocusable(true);
		//设置点击外部不收起popupwindow
		popupWindow.setOutsideTouchable(false);
		TextView tv_cancel = root.findViewById(R.id.tv_cancel);
		TextView tv_true = root.findViewById(R.id.tv_true);
		mTvDescription = root.findViewById(R.id.tv_description);
		RelativeLayout mLayout = root.findViewById(R.id.rl_background);
		LinearLayout mLinearLayout = root.findViewById(R.id.ll);
		mTvDescription.setText(baseEntity.getMsg());
		// Tapping the dim background dismisses the popup.
		mLayout.setOnClickListener(v -> popupWindow.dismiss());
		// The empty listener consumes taps on the inner card so that they do not reach the
		// background and dismiss the popup.
		mLinearLayout.setOnClickListener(v -> {

		});
		tv_cancel.setOnClickListener(v -> popupWindow.dismiss());
		tv_true.setOnClickListener(v -> {
			popupWindow.dismiss();
			finish();
		});
		//设置Gravity，让它显示在屏幕中央
		popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city is re-read from stored user info instead of from the returned intent, and only
		// for request 1001 with RESULT_OK.
		if (requestCode == 1001 && resultCode == RESULT_OK){
			tvCity.setText(UserInfoSPManager.getInstance().getCityName());
		}
	}
}
