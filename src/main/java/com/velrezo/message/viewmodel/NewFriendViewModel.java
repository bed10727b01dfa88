/*
 * Loads the friend-request record for a doctor id read from an Intent, publishes it through the
 * inherited LiveData, and lets the user accept or refuse the request. setIntent must run before
 * getFriendInfo, or the request goes out with doctorId 0. setVisible turns the record's
 * friendStatus into two visibility flags that are always opposite. After a successful accept or
 * refuse, acceptOrRefuse calls getFriendInfo again, so the LiveData receives the updated record.
 * The static time_new adapter chooses which timestamp to show based on the status.
 */
package com.velrezo.message.viewmodel;

import android.content.Intent;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableBoolean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.utils.DateUtil;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.message.api.Employee;
import com.velrezo.message.entity.FriendInfoEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewFriendViewModel extends BaseViewModel<FriendInfoEntity> {
    /**
     * Stays 0 until setIntent runs, and is also 0 when the extra is absent.
     */
    private int doctorId;

    public final ObservableBoolean observableAcceptRefuse = new ObservableBoolean(false);//接受-拒绝 可见
    public final ObservableBoolean observableHaveAcceptRefuseInvalid = new ObservableBoolean(false);//   已同意-已拒绝-已过期 可见

    public void setVisible(FriendInfoEntity friendInfoEntity) {
        // Status 1 (pending) shows the accept and refuse controls, and every other status shows
        // the result label. Both flags are set on every call, so exactly one of them is true.
        if (friendInfoEntity.getFriendStatus() == 1) {
            observableAcceptRefuse.set(true);
            observableHaveAcceptRefuseInvalid.set(false);
        } else {
            observableHaveAcceptRefuseInvalid.set(true);
            observableAcceptRefuse.set(false);
        }
    }

    public void setIntent(Intent intent) {
        doctorId = intent.getIntExtra("key_doctor_id", 0);
    }

    public void getFriendInfo() {
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getFriendInfo(doctorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        getLiveData().setValue(response.getData());
                    } else {
                        // The user sees a fixed failure text here rather than the server's
                        // message.
                        ToastUtils.showLong("获取失败");
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showLong(e.getShowMessage());
                    }
                }));
    }

    //好友申请时间显示
    @BindingAdapter(value = "time_new")
    public static void loadTimeNew(TextView textView, FriendInfoEntity friendInfoEntity) {
        if (friendInfoEntity == null) {
            textView.setText("");
        } else {
            int friendStatus = friendInfoEntity.getFriendStatus();
            String updateTime = friendInfoEntity.getUpdateTime();
            String createTime = friendInfoEntity.getCreateTime();
            // Statuses 0 and 2 show updateTime, and statuses 1 and 3 show createTime, each
            // formatted as yyyy-MM-dd. For any other status, or a null timestamp, the text is left
            // unchanged.
            switch (friendStatus) {
                case 0:
                case 2:
                    if (updateTime != null) {
                        // Long.valueOf throws NumberFormatException if the timestamp string is not
                        // a decimal number.
                        textView.setText(DateUtil.modifyTime(Long.valueOf(updateTime), "yyyy-MM-dd"));
                    }
                    break;
                case 1: //待通过
                case 3:
                    if (createTime != null) {
                        textView.setText(DateUtil.modifyTime(Long.valueOf(createTime), "yyyy-MM-dd"));
                    }
                    break;
            }
        }
    }

    //跳转到医生详情
    public void startDoctorActivity(int doctorId) {
        // The parameter is used here, not the doctorId field set by setIntent.
        ARouter.getInstance()
                .build(Constants.AROUTER_ACTIVITY_HOME_DOCTOR_DETAIL)
                .withInt(Constants.KEY_JDOCTOR_ID, doctorId)
                .navigation();
    }

    //同意拒绝邀请
    public void acceptOrRefuse(int status, int friendId) {
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).acceptOrRefuseFriend(status, friendId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        ToastUtils.showShort("操作成功");
                        // The refresh reloads by the doctorId field, not by the friendId that was
                        // just acted on.
                        getFriendInfo();//更新界面
                    } else {
                        ToastUtils.showLong("操作失败");
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showLong(e.getShowMessage());
                    }
                }));
    }
}
