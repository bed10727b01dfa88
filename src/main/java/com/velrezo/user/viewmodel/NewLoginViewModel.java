package com.velrezo.user.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.user.entity.NewLoginEntity;

/**
 * Entry of the new login: phone login opens the verification screen; WeChat login asks WeChat for
 * an authorisation code, and a code brought back in the intent ("KEY_WE_CHAT_CODE") logs in with
 * it. A WeChat account not yet bound to a phone raises liveRegister, with the entity in the live
 * data, so that the phone can be bound (verification type 4).
 */
public class NewLoginViewModel extends BaseViewModel<NewLoginEntity> {
    public final MutableLiveData<Boolean> liveRegister = new MutableLiveData<>();
    private final ObservableBoolean observableCheck = new ObservableBoolean(false);
    private Intent intent;

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void changeCheckBox(CompoundButton buttonView, boolean isChecked) {
        observableCheck.set(isChecked);
    }

    /**
     * Logs in with the WeChat code of the intent, if it brings one.
     */
    public void addWeChatCodeListener(Activity activity) {
        String code = intent == null ? null : intent.getStringExtra(Constants.KEY_WE_CHAT_CODE);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        getCompositeDisposable().add(VerificationCodeViewModel.newLogin(3, null, code, null, entity -> {
            if (entity.isIsToRegister()) {
                getLiveData().setValue(entity);
                liveRegister.setValue(true);
            } else {
                VerificationCodeViewModel.keepUser(activity, entity);
                activity.finish();
            }
        }));
    }

    public void getWeChatCode(IWXAPI api) {
        if (!agreed()) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "patient_login";
        api.sendReq(req);
    }

    public void isExistPhone(Activity activity) {
        if (agreed()) {
            ARouter.getInstance().build("/user/verification_login").withInt(Constants.KEY_VERIFICATION_TYPE, 2).navigation(activity);
        }
    }

    private boolean agreed() {
        if (!observableCheck.get()) {
            ToastUtils.showShort("请先阅读并同意服务协议和隐私权政策");
        }
        return observableCheck.get();
    }
}
