/*
 * Login screen that offers WeChat and phone login, built on a data-binding base activity with a
 * NewLoginViewModel. initViewModel binds the view model and sets this activity as the click
 * presenter. initData gives the launch intent to the view model, creates the WeChat API object and
 * watches liveRegister. onClick passes the WeChat button to the view model along with that API
 * object, sends the two agreement links to the privacy web route with type 1 or 2, and hands phone
 * login to the view model's phone check.
 */
package com.velrezo.user.ui;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.dialog.CommonDialog;
import com.velrezo.common.presenter.ClickPresenter;
import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.user.BR;
import com.velrezo.user.R;
import com.velrezo.user.databinding.ActivityNewLoginBinding;
import com.velrezo.user.entity.NewLoginEntity;
import com.velrezo.user.viewmodel.NewLoginViewModel;

public class NewLoginActivity extends MyBaseActivity<ActivityNewLoginBinding> implements ClickPresenter, CommonDialog.ViewClick {

    private static final String TAG = NewLoginActivity.class.getSimpleName();
    private NewLoginViewModel newLoginViewModel;
    private IWXAPI weChatApi;

    /**
     * Not private, so the generated ARouter injector can assign it from the launch intent.
     */
    String weChatCode;

    @Override
    protected int getLayout() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initViewModel() {
        newLoginViewModel = getActivityViewModel(BR.model, NewLoginViewModel.class);
        mBinding.setPresenter(this);
    }

    @Override
    protected void initData() {
        newLoginViewModel.setIntent(getIntent());
        weChatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        newLoginViewModel.addWeChatCodeListener(this);

        newLoginViewModel.liveRegister.observe(NewLoginActivity.this, isRegister -> {
            if (isRegister) {
                // The flag is reset to false before navigating, so the same true value seen again
                // by the observer does not open the verification screen a second time.
                newLoginViewModel.liveRegister.setValue(false);
                NewLoginEntity newLoginEntity = newLoginViewModel.getLiveData().getValue();
                // Opens verification with type 4 and passes the view model's current login entity.
                ARouter.getInstance()
                        .build("/user/verification_login")
                        .withInt(Constants.KEY_VERIFICATION_TYPE, 4)
                        .withSerializable(Constants.KEY_VERIFICATION_BEAN, newLoginEntity)
                        .navigation();
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_new_login_iv_wechat) {
            newLoginViewModel.getWeChatCode(weChatApi);
        } else if (v.getId() == R.id.activity_new_login_tv_user_agreement) {
            ARouter.getInstance().build("/user/privacy_web").withInt("type", 1).navigation();
        } else if (v.getId() == R.id.activity_new_login_tv_private_agreement) {
            ARouter.getInstance().build("/user/privacy_web").withInt("type", 2).navigation();
        } else if (v.getId() == R.id.activity_new_login_tv_phone_login) {
            newLoginViewModel.isExistPhone(this);
        }
    }

    @Override
    public void viewClick(View v) {

    }
}
