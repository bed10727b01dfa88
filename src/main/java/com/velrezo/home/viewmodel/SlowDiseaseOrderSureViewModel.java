/*
 * Backs an order-confirmation screen. setIntent reads the doctor name from the launching intent,
 * and getManageInfo loads the detail for a manage id into LiveData. createDiseaseOrder then uses
 * that loaded detail to create an order for the stored user id. On success it passes the returned
 * order number and the entity's price to the payment route through ARouter, then calls onBack.
 * Both requests show loadingVisible while in flight and toast the server message or error text on
 * failure.
 */
package com.velrezo.home.viewmodel;

import android.content.Intent;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.sp.UserInfoSPManager;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.common.widget.LeftTvRightTvArrowView;
import com.velrezo.home.api.Employee;
import com.velrezo.home.entity.ManagerDetailEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SlowDiseaseOrderSureViewModel extends BaseViewModel<ManagerDetailEntity> {

    private static final String TAG = "SlowDiseaseOrderSureViewModel";

    public final ObservableField<String> fieldDoctorName = new ObservableField<>();

    public final ObservableBoolean loadingVisible = new ObservableBoolean();

    public void setIntent(Intent intent) {
        // getStringExtra yields null when the extra is absent, which leaves the bound name empty.
        fieldDoctorName.set(intent.getStringExtra("doctorName"));
    }


    public void getManageInfo(int manageId) {
        // The flag is raised before the request and cleared in both the success and the error
        // callbacks.
        loadingVisible.set(true);
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .getManageInfo(manageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingVisible.set(false);
                    if (response.isSuccess()) {
                        ManagerDetailEntity entity = response.getData();
                        // createDiseaseOrder later reads this stored entity for its manage id and
                        // its price.
                        getLiveData().setValue(entity);
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                    // The whole response is logged at error level whether or not the call
                    // succeeded.
                    Logging.e(TAG, response.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException ex) {
                        loadingVisible.set(false);
                        ToastUtils.showShort(ex.getErrMessage());
                    }
                }));
    }

    /**
     * The method is static so data binding can call it for a rightText attribute on
     * LeftTvRightTvArrowView in layouts. It only forwards the string to the view.
     */
    @BindingAdapter(value = "rightText")
    public static void setRightText(LeftTvRightTvArrowView leftTvRightTvArrowView, String rightText) {
        leftTvRightTvArrowView.setRightText(rightText);
    }


    public void createDiseaseOrder() {
        // Null unless getManageInfo succeeded, and then no request is sent. The captured entity
        // also supplies the price passed to payment.
        ManagerDetailEntity entity = getLiveData().getValue();
        if (entity == null) {
            return;
        }
        loadingVisible.set(true);
        // The manage id comes from the loaded entity, and the user id comes from UserInfoSPManager
        // at the moment of the call.
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class)
                .createDiseaseOrder(entity.getManageId(), UserInfoSPManager.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingVisible.set(false);
                    if (response.isSuccess()) {
                        // The response data is sent as the order number. The price comes from the
                        // entity loaded earlier, not from this response. The screen closes only
                        // after navigation has been requested.
                        ARouter.getInstance().build("/user/payment")
                                .withString("key_jump_payment_activity_ordernum", response.getData())
                                .withInt("key_jump_payment_activity_price", entity.getPrice())
                                .withString("key_jump_payment_activity_type",
                                        "key_jump_payment_activity_type_slow_disease")
                                .navigation();
                        onBack();
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                    Logging.e(TAG, response.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException ex) {
                        // An error leaves the screen open so the user can try again.
                        loadingVisible.set(false);
                        ToastUtils.showShort(ex.getErrMessage());
                    }
                }));
    }
}
