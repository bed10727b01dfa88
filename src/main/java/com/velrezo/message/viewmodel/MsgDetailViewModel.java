/*
 * Fetches one order's detail by order number and publishes it through the inherited LiveData,
 * toggling loadingVisible around the request so a bound view can show progress. It also declares
 * two static data-binding adapters: bind_img loads an image URL into a CircleImageView with Glide,
 * and bind_hosp sets a LeftTvRightTvArrowView's right-hand text. jumpGuaHao routes to the
 * appointment screen through ARouter for a doctor id and ignores clicks that FastClickUtil reports
 * as too fast. Network work runs on the io scheduler and its callbacks run on the main thread.
 */
package com.velrezo.message.viewmodel;

import android.text.SpannableStringBuilder;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.utils.FastClickUtil;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.common.widget.CircleImageView;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.message.R;
import com.velrezo.message.api.Employee;
import com.velrezo.message.entity.YyMsgDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 挂号信息
 */

public class MsgDetailViewModel extends BaseViewModel<YyMsgDetail> {
    private static final String TAG = "MsgDetailViewModel---";

    public final ObservableField<YyMsgDetail> name = new ObservableField<>();
    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableField<SpannableStringBuilder> notice = new ObservableField<>();
    public final ObservableBoolean loadingVisible = new ObservableBoolean();

    /**
     * Fetches the order info for orderNum and publishes it to the LiveData. loadingVisible stays
     * true until one of the two callbacks runs.
     */
    public void loadOrderInfo(String orderNum) {
        loadingVisible.set(true);

        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getOrderInfo(orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            // The flag is cleared before branching, so both a successful reply and
                            // a server-side failure hide the indicator.
                            loadingVisible.set(false);
                            if (response.isSuccess()) {
                                getLiveData().setValue(response.getData());
                            } else {
                                ToastUtils.showShort(response.getMsg());
                            }
                            // The whole response is logged at error level through xlog whatever
                            // the outcome.
                            Logging.e(TAG, response.toString());
                        }
                        , new CallException() {
                            @Override
                            public void onError(ApiException e) {
                                loadingVisible.set(false);
                                ToastUtils.showShort(e.getErrMessage());
                            }
                        }));


    }

    @BindingAdapter(value = "bind_img")
    public static void loadImage(CircleImageView view, String url) {
        // If Glide fails to load the URL, the doctor placeholder mipmap is shown instead.
        Glide.with(view.getContext())
                .load(url)
                .error(R.mipmap.doctor_man_placeholder)
                .into(view);
    }

    @BindingAdapter(value = "bind_hosp")
    public static void setRightTxt(LeftTvRightTvArrowView view, String text) {
        view.setRightText(text);
    }

    public void jumpGuaHao(int doctorId) {
        // A click that FastClickUtil counts as too close to the previous one returns here without
        // navigating.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // The doctor id goes to the appointment activity as an int extra named doctorId.
        ARouter.getInstance()
                .build(Constants.APPOINTMENT_ACTIVITY)
                .withInt("doctorId", doctorId)
                .navigation();
    }
}
