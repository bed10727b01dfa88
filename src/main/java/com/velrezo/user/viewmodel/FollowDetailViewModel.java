/*
 * Backs the follow-up detail screen. setIntent stores the type and plan id, and getMyFollowDetail
 * loads the plan into the inherited LiveData. setVisible and getConsultation turn the plan's
 * status and add-on flag into visibility flags for the reply, add-on payment and service-fee
 * buttons. answerFollow posts a reply and then reloads the detail, while buyAddPackage creates an
 * order and routes to payment with it. The type and plan id are static, so every instance and the
 * static helpers share them, and the last setIntent call sets them.
 */
package com.velrezo.user.viewmodel;

import android.content.Intent;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.api.Employee;
import com.velrezo.user.entity.ConsultationEntity;
import com.velrezo.user.entity.FollowDetailEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowDetailViewModel extends BaseViewModel<FollowDetailEntity> {
    private static final String TAG = "FollowDetailViewModel";
    /**
     * setIntent stores 1 when the extra is missing.
     */
    public static final ObservableInt observableType = new ObservableInt();//中途会诊：1；历史病历详情：2；
    /**
     * Static and shared across instances; every request here reads the plan id stored by the
     * latest setIntent.
     */
    public static final ObservableInt observableOrderPlanId = new ObservableInt();//订单ID
    public final ObservableField<String> observableReplayContent = new ObservableField<>();//回复内容
    public final ObservableBoolean replyVisible = new ObservableBoolean(false);//回复按钮visible
    public final ObservableBoolean payAddPackageVisible = new ObservableBoolean(false);//支付追加套餐按钮visible
    public final ObservableBoolean payServiceVisible = new ObservableBoolean(false);//支付服务费按钮visible
    public MutableLiveData<ConsultationEntity> consultationMutableLiveData = new MutableLiveData<>();//服务费


    public void setIntent(Intent intent) {
        int type = intent.getIntExtra("follow_type", 1);
        observableType.set(type);
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the plan id.
        int orderPlanId = intent.getIntExtra("orderPlanId", 0);
        observableOrderPlanId.set(orderPlanId);
    }

    //回复、追加待支付、追加已支付状态
    public void setVisible(FollowDetailEntity entity) {
        // Status 0 hides reply and shows add-on payment only when the plan is not itself an
        // add-on. Status 1 shows reply only, and status 2 hides both. Any other status leaves all
        // flags as they were.
        int replyStatus = entity.getStatus();
        int isUseradd = entity.getIsUseradd();//是否是追加套餐 0：不是  1：是
        switch (replyStatus) {
            case 0:
                replyVisible.set(false);
                if (isUseradd == 0) {
                    payAddPackageVisible.set(true);
                } else {
                    payAddPackageVisible.set(false);
                }
                break;
            case 1:
                replyVisible.set(true);
                payAddPackageVisible.set(false);
                break;
            case 2:
                replyVisible.set(false);
                payAddPackageVisible.set(false);
                break;
        }
    }

    /**
     * Appends 医生 to the content, so a null content shows as "null医生".
     */
    public static void setTitleText(TitleView titleView, String content) {
        titleView.setTitleText(content + "医生");
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void changeVisibility(View view, ObservableBoolean visible) {
        if (visible.get()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    //获取我的随访详情
    public void getMyFollowDetail() {
        // Reads the shared static id, so setIntent has to run first or plan id 0 is requested.
        int orderPlanId = observableOrderPlanId.get();
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getMyFollowDetail(orderPlanId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(followDetailEntityResponse -> {
                    if (followDetailEntityResponse.isSuccess()) {
                        getLiveData().setValue(followDetailEntityResponse.getData());
                    } else {
                        //服务器返回异常
                        ToastUtils.showShort(followDetailEntityResponse.getMsg());
                    }
                    Logging.e(TAG, followDetailEntityResponse.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort(e.getErrMessage());
                    }
                }));
    }

    //用户回复
    public void answerFollow() {
        int orderPlanId = observableOrderPlanId.get();
        String replyContent = observableReplayContent.get();
        // The reply text is sent as read, with no emptiness check, so an untouched field sends
        // null.
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).answerFollow(orderPlanId, replyContent)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(followResolveEntityResponse -> {
                    if (followResolveEntityResponse.isSuccess()) {
                        ToastUtils.showShort("回复成功");
                        // Clearing the field empties the bound input, and the reload then posts
                        // the updated detail to LiveData.
                        observableReplayContent.set(null);
                        getMyFollowDetail();
                    } else {
                        //服务器返回异常
                        ToastUtils.showShort(followResolveEntityResponse.getMsg());
                    }
                    Logging.e(TAG, followResolveEntityResponse.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort(e.getErrMessage());
                    }
                }));
    }

    //用户购买追加套餐
    public void buyAddPackage(int amount) {
        // amount comes from the caller and reaches payment unchanged; only the order number comes
        // from the server response.
        int orderPlanId = observableOrderPlanId.get();
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).buyAddPackage(orderPlanId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(followResolveEntityResponse -> {
                    if (followResolveEntityResponse.isSuccess()) {
                        String orderNum = followResolveEntityResponse.getData();
                        ARouter.getInstance().build("/user/payment")
                                .withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_ORDERNUM, orderNum)
                                .withInt(Constants.KEY_JUMP_PAYMENT_ACTIVITY_PRICE, amount)
                                .withString(Constants.KEY_JUMP_PAYMENT_ACTIVITY_TYPE, Constants.KEY_JUMP_PAYMENT_ACTIVITY_FOLLOW_ADD_PACKAGE)
                                .navigation();
                    } else {
                        //服务器返回异常
                        ToastUtils.showShort(followResolveEntityResponse.getMsg());
                    }
                    Logging.e(TAG, followResolveEntityResponse.toString());
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort(e.getErrMessage());
                    }
                }));
    }

    //用户付咨询服务费
    public void getConsultation(FollowDetailEntity dataEntity) {
        // Hidden first, so a stale fee button disappears while the request runs and stays hidden
        // when the condition below is false.
        payServiceVisible.set(false);//先将服务费隐藏
        int replyStatus = dataEntity.getStatus();
        int isUseradd = dataEntity.getIsUseradd();//是否是追加套餐 0：不是  1：是
        // The fee is fetched only for status 0 on an add-on plan (isUseradd 1).
        if (replyStatus == 0 && isUseradd == 1) {
            int doctorId = dataEntity.getDoctorId();
            getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getConsultation(doctorId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consultationEntityResponse -> {
                        if (consultationEntityResponse.isSuccess()) {
                            // Shown only after a successful fee response; both failure paths keep
                            // it hidden.
                            payServiceVisible.set(true);
                            consultationMutableLiveData.setValue(consultationEntityResponse.getData());
                        } else {
                            //服务器返回异常
                            payServiceVisible.set(false);
                            ToastUtils.showShort(consultationEntityResponse.getMsg());
                        }
                        Logging.e(TAG, consultationEntityResponse.toString());
                    }, new CallException() {
                        @Override
                        public void onError(ApiException e) {
                            payServiceVisible.set(false);
                            ToastUtils.showShort(e.getErrMessage());
                        }
                    }));
        }
    }

    //用户支付服务费  inquiryType  0:图文咨询   1:视频咨询
    public void startServiceActivity(int inquiryType, int amount, int doctorId, int doctorStatus) {
        // A doctor status of 0 stops here with a long toast; any other value continues to the
        // route.
        if (doctorStatus == 0) {
            ToastUtils.showLong("医生暂未开通");
            return;
        }
        Postcard postcard = ARouter.getInstance().build("/home/fill_inquiry_info")
                .withInt("key_jump_fillinquiry_activity_inquirygraphictype", 2)
                .withInt("key_jump_fillinquiry_activity_price", amount)
                .withInt("key_jump_fillinquiry_activity_doctorid", doctorId);
        // inquiryType 0 maps to extra value 1 and any other value maps to 2, e.g. a video
        // consultation (1) is sent as 2.
        if (inquiryType == 0) {
            postcard.withInt("key_jump_fillinquiry_activity_inquirytype", 1);
        } else {
            postcard.withInt("key_jump_fillinquiry_activity_inquirytype", 2);
        }
        postcard.navigation();
    }


}
