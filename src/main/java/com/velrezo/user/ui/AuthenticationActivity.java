/*
 * Lets the signed-in user submit a real name and ID card number for verification. The presenter is
 * created before the views are wired. The title's right action checks the ID number's format and
 * then hands the user id, name and ID number to the presenter, which answers through
 * authenticationSuccess or authenticationFail.
 */
package com.velrezo.user.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.widget.LeftTvRightEtArrowView;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.user.R;
import com.velrezo.user.contract.AuthenticationContract;
import com.velrezo.user.presenter.AuthenticationPresenter;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener, AuthenticationContract.View
{
	private static final String TAG = AuthenticationActivity.class.getSimpleName();
	private LeftTvRightEtArrowView mEtName, mEtIdCard;
	private AuthenticationPresenter authenticationPresenter;
	private String select_sex, select_age;
	private int sex_id, age_id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logging.d(TAG, "onCreate");
		setContentView(R.layout.activity_authentication);
		initPresenter();
		initViews();
	}

	private void initPresenter()
	{
		authenticationPresenter = new AuthenticationPresenter(this);
	}

	private void initViews()
	{
		LeftTvRightTvArrowView tv_account = findViewById(R.id.tv_account);
		mEtName = findViewById(R.id.tv_name);
		mEtIdCard = findViewById(R.id.tv_idcard);
		// Keeps the first three characters and everything from index 7 on, so 13812345678 shows as
		// 138****5678; a stored number shorter than seven characters makes substring throw.
		tv_account.setRightText(
				com.velrezo.common.sp.UserInfoSPManager.getInstance().getMobile().substring(0, 3) + "****"
						+ com.velrezo.common.sp.UserInfoSPManager.getInstance().getMobile().substring(7));
		mTitleView = fv(R.id.titleView);
		mEtName.getRightEt().setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(6), new InputFilter()
		{

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				Log.d(TAG, "src:" + source + ";start:" + start + ";end:" + end);
				Log.d(TAG, "dest:" + dest + ";dstart:" + dstart + ";dend:" + dend);
				// An insertion at offset 6 means the field is already full, so the user is told
				// the limit.
				if (dstart == 6 && dend == 6)
				{
					ToastUtils.showShort("姓名最多可输入6个字符");
				}
				// An empty source is a deletion; returning null keeps the edit unchanged.
				if (source.length() < 1)
				{
					return null;
				}

				char[] v = source.toString().toCharArray();
				char[] r = new char[v.length];

				// drop spaces, packing the remaining characters to the front
				int j = 0;
				for (int i = 0; i < v.length; ++i)
				{
					if (v[i] != ' ')
					{
						r[j] = v[i];
						j++;
					}
				}

				// Slots after j stay '\0', which trim strips along with anything up to a space:
				// typing "a b" fills r with a, b, '\0' and returns "ab".
				return String.valueOf(r).trim();
			}
		}});
		mTitleView.setLeftClickListener(this);
		mTitleView.setRightClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Taps that follow the previous one too quickly are ignored, so a double tap cannot submit
		// twice.
		if (FastClickUtil.isFastClick())
		{
			return;
		}
		if (v.getId() == R.id.iv_back)
		{
			finish();
		}
		else if (v.getId() == R.id.tv_right)
		{

			// Only the ID number's format is checked here; the name is passed on as typed, after
			// trimming.
			if (!PatternTool.isIDCardNo(mEtIdCard.getRightText().trim()))
			{
				ToastUtils.showShort("请输入正确身份证号!");
				return;
			}
			authenticationPresenter.authentication(UserInfoSPManager.getInstance().getUserId(), mEtName.getRightText().trim(), mEtIdCard.getRightText().trim());


		}
	}

	@Override
	public void authenticationSuccess(String msg)
	{
		ToastUtils.showShort(msg);
		finish();
	}

	@Override
	public void authenticationFail(String msg)
	{
		ToastUtils.showShort(msg);
	}
}
