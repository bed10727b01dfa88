/*
 * Drives the SMS code screen. getSms checks the phone, asks the server for a code and, once it is
 * sent, runs a 60-step countdown that keeps the button disabled. login checks the agreement, phone
 * and code before calling newLogin, which builds the JSON body for the given type and handles the
 * reply on the main thread. keepUser then writes the user into UserInfoSPManager and signs in to
 * chat and push. NewLoginViewModel reuses newLogin and keepUser for the WeChat path.
 */
package com.velrezo.user.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CompoundButton;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.velrezo.common.jpush.TagAliasOperatorHelper;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.utils.PatternTool;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.user.R;
import com.velrezo.user.api.Employee;
import com.velrezo.user.entity.NewLoginEntity;
import com.velrezo.user.ui.NewLoginActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Phone and SMS code login (type 2), or binding a phone to a WeChat account (type 4, with the
 * entity of the WeChat login). The code can be asked for again after 60 seconds.
 */
public class VerificationCodeViewModel extends BaseViewModel<String> {
    public final ObservableField<String> fieldPhone = new ObservableField<>();
    public final ObservableField<String> fieldVerification = new ObservableField<>();
    public final ObservableField<String> fieldVerificationButton = new ObservableField<>("获取验证码");
    /**
     * Always set together with observableVerificationEnable to the same value, so the text color
     * follows the enabled state.
     */
    public final ObservableBoolean fieldVerificationButtonContentColor = new ObservableBoolean(true);
    public final ObservableBoolean observableVerificationEnable = new ObservableBoolean(true);
    public final ObservableInt loginType = new ObservableInt();
    /**
     * Written only by changeCheckBox; login refuses to proceed while it is false.
     */
    private final ObservableBoolean observableCheck = new ObservableBoolean(false);

    public void setLoginType(int type) {
        loginType.set(type);
    }

    public void changeCheckBox(CompoundButton buttonView, boolean isChecked) {
        observableCheck.set(isChecked);
    }

    public void getSms() {
        String phone = fieldPhone.get();
        if (TextUtils.isEmpty(phone) || !PatternTool.isMobile(phone)) {
            ToastUtils.showShort(R.string.hint_phone_error);
            return;
        }
        // Disables the button before the request goes out, so repeated taps cannot send a second
        // request while one is pending; both failure paths below enable it again.
        setCountdown(false, "60s");
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getSms(phone)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        ToastUtils.showShort(R.string.send_code_successs);
                        // The countdown starts only after the server accepts, so a refused request
                        // leaves no timer running.
                        countdown();
                    } else {
                        ToastUtils.showShort(response.getMsg());
                        setCountdown(true, "获取验证码");
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort(e.getShowMessage());
                        setCountdown(true, "获取验证码");
                    }
                }));
    }

    private void countdown() {
        // interval waits 1 s, then emits ticks 0 to 59 once a second, and 59 - tick turns them
        // into 59 down to 0. The button reads "59s" after the first second and becomes enabled
        // again, with its default text, at 0, which is 60 s after the start. interval emits off
        // the main thread, hence the switch before the fields are updated.
        getCompositeDisposable().add(Observable.interval(1, 1, TimeUnit.SECONDS).take(60).map(tick -> 59 - tick)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(left -> setCountdown(left == 0, left == 0 ? "获取验证码" : left + "s")));
    }

    /**
     * Enable state, color and text change together so the bound views never disagree.
     */
    private void setCountdown(boolean enable, String text) {
        observableVerificationEnable.set(enable);
        fieldVerificationButtonContentColor.set(enable);
        fieldVerificationButton.set(text);
    }

    public void login(Activity activity, int type, NewLoginEntity entity) {
        String phone = fieldPhone.get();
        String code = fieldVerification.get();
        // Checks stop at the first failure: agreement, then a non-empty valid mobile, then a
        // non-empty code; only that first problem is shown.
        if (!observableCheck.get()) {
            ToastUtils.showShort("请先阅读并同意服务协议和隐私权政策");
        } else if (TextUtils.isEmpty(phone) || !PatternTool.isMobile(phone)) {
            ToastUtils.showShort(R.string.hint_phone_error);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(R.string.hint_code_error);
        } else {
            // This runs on the main thread, so LiveData.setValue is allowed; the null value
            // carries no data and only notifies observers that login finished.
            getCompositeDisposable().add(newLogin(type, phone, code, entity, loginEntity -> {
                keepUser(activity, loginEntity);
                ActivityUtils.finishActivity(NewLoginActivity.class);
                getLiveData().setValue(null);
            }));
        }
    }

    /**
     * Sends the login of that type (2 phone and SMS code, 3 WeChat authorisation code, 4 phone and
     * SMS code bound to the WeChat account of entity); onLogin gets the logged-in user.
     */
    static Disposable newLogin(int type, String phone, String code, NewLoginEntity entity, Consumer<NewLoginEntity> onLogin) {
        JsonObject body = new JsonObject();
        body.addProperty("loginType", type);
        body.addProperty("mobile", phone);
        // The code goes under "code" for type 3 and "smsCode" otherwise; for type 3 the phone is
        // null, and Gson writes it as "mobile":null.
        body.addProperty(type == 3 ? "code" : "smsCode", code);
        // When an entity is passed, its appOpenId and unionId are added; the type 3 call from
        // NewLoginViewModel passes none.
        if (entity != null) {
            body.addProperty("appOpenId", entity.getAppOpenId());
            body.addProperty("unionId", entity.getUnionId());
        }
        // Both callers add the returned Disposable to their own composite disposable; the request
        // runs on the io scheduler and the reply is handled on the main thread.
        return NetworkManager.getInstance().create(Employee.class)
                .newLogin(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A success flag without data counts as failure, so onLogin never receives
                    // null; failures only toast the server's message.
                    if (response.isSuccess() && response.getData() != null) {
                        onLogin.accept(response.getData());
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        // Network and conversion errors end here with a toast; onLogin is not
                        // called and nothing is retried.
                        ToastUtils.showShort(e.getShowMessage());
                    }
                });
    }

    /**
     * Stores the user as LoginPresenter does, with the token, and signs in to chat and push as
     * LoginActivity does.
     */
    static void keepUser(Activity activity, NewLoginEntity entity) {
        UserInfoSPManager user = UserInfoSPManager.getInstance();
        // RetrofitUtils' interceptor reads this token for the Bearer header of later requests.
        user.setToken(entity.getToken());
        user.setNickName(entity.getNickName());
        user.setMobile(entity.getMobile());
        user.setHxUserName(entity.getHxUserName());
        user.setUserId(entity.getUserId());
        user.setVip(entity.getIsVip());
        user.setHeadPhoto(entity.getHeadPhoto());
        user.setMedicalCase(entity.isMedicalCase());
        user.setIsAuth(entity.getIsAuth());
        user.setIsLogin(true);
        EMClient.getInstance().login(entity.getHxUserName(), entity.getHxUserName(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // The push alias is the user id as text; user 42 gets the alias "42".
        tagAliasBean.alias = String.valueOf(entity.getUserId());
        tagAliasBean.action = 2;
        tagAliasBean.isAliasAction = true;
        // sequence is a shared static counter, raised before use so this action does not reuse the
        // previous action's number.
        TagAliasOperatorHelper.sequence++;
        TagAliasOperatorHelper.getInstance().handleAction(activity, TagAliasOperatorHelper.sequence, tagAliasBean);
    }
}
