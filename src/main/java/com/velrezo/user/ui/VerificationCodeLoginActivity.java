/*
 * Login-by-SMS-code screen that hands its work to VerificationCodeViewModel. initData injects the
 * route extras first, then passes the login type to the view model and closes the screen when the
 * view model posts null; taps on agreement links, the get-code button and the login button are
 * routed through onClick.
 */
package com.velrezo.user.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velrezo.common.presenter.ClickPresenter;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.user.BR;
import com.velrezo.user.R;
import com.velrezo.user.databinding.ActivityVerificationCodeLoginBinding;
import com.velrezo.user.entity.NewLoginEntity;
import com.velrezo.user.viewmodel.VerificationCodeViewModel;

public class VerificationCodeLoginActivity extends MyBaseActivity<ActivityVerificationCodeLoginBinding> implements ClickPresenter {

    private VerificationCodeViewModel verificationCodeViewModel;

    // 由 VerificationCodeLoginActivity$$ARouter$$Autowired 注入
    int loginType;
    /**
     * Both fields stay at their defaults (0 and null) until ARouter injection in initData fills
     * them from the intent.
     */
    NewLoginEntity newLoginEntity;

    @Override
    protected int getLayout() {
        return R.layout.activity_verification_code_login;
    }

    @Override
    protected void initViewModel() {
        verificationCodeViewModel = getActivityViewModel(BR.model, VerificationCodeViewModel.class);
        mBinding.setPresenter(this);
    }

    @Override
    protected void initData() {
        // Must run before setLoginType, otherwise the view model would receive the default 0
        // instead of the routed type.
        ARouter.getInstance().inject(this);
        verificationCodeViewModel.setLoginType(loginType);
        verificationCodeViewModel.getLiveData().observe(this, (s) -> {
            // A null value is treated as the signal to close this screen; non-null values leave it
            // open.
            if(s == null){
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.activity_verification_login_tv_user_agreement){//用户协议
            // The same web route serves both agreements, with type 1 for the user agreement and 2
            // for the privacy agreement.
            ARouter.getInstance().build("/user/privacy_web").withInt("type", 1).navigation();
        }else if(view.getId() == R.id.activity_verification_login_tv_private_agreement){//隐私协议
            ARouter.getInstance().build("/user/privacy_web").withInt("type", 2).navigation();
        }else if(view.getId() == R.id.activity_code_login_tv_get_code){//获取验证码
            verificationCodeViewModel.getSms();
        }else if(view.getId() == R.id.activity_code_login_tv_login){//登录
            // The activity, the injected login type and the possibly null entity are passed
            // together to the view model, which performs the login.
            verificationCodeViewModel.login(VerificationCodeLoginActivity.this, loginType, newLoginEntity);
        }
    }
}
