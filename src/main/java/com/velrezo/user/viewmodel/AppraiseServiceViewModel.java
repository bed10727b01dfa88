/*
 * Drives the review screen for an order. setIntent reads the order from the launching Intent, and
 * getLabelList fetches label sets for the order type. changeStar and setData then post the set
 * whose star matches the rounded rating through the inherited LiveData. publishAppraise checks
 * agreement, order number, selected labels and text, then sends them as multipart text parts. On
 * success it posts null to that same LiveData, so observers receive both label sets and a null
 * completion signal.
 */
package com.velrezo.user.viewmodel;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.hyphenate.easeui.entity.OrderDetailEntity;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.utils.RxPartMapUtils;
import com.velrezo.common.viewmode.BaseViewModel;
import com.velrezo.user.api.Employee;
import com.velrezo.user.entity.LabelListEntity;
import com.velrezo.user.entity.OrderEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AppraiseServiceViewModel extends BaseViewModel<LabelListEntity> {
    /**
     * Label sets from the last successful getLabelList; setData searches this list by star value.
     */
    private List<LabelListEntity> dataList = new ArrayList<>();
    /**
     * Current rating, 5 until changeStar sets a rounded value; it is sent as evaluationScore.
     */
    private int starScore = 5;
    public ObservableField<String> observableAppraise = new ObservableField<>();//文字评价
    /**
     * Selected label ids are the keys; the TreeMap keeps them ascending, so the joined string
     * comes out in id order.
     */
    public ObservableField<TreeMap<Integer, String>> observableLabels = new ObservableField<>();//标签列表
    public OrderDetailEntity.DataEntity dataEntity;//传来的订单详情
    public OrderEntity orderEntity;//传来的订单详情
    private StringBuilder stringBuilder = new StringBuilder();
    public ObservableBoolean observableCheck = new ObservableBoolean(false);//是否同意协议
    public int orderType;//订单类型

    public void setIntent(Intent intent) {
        // A detail entity takes precedence: its doctor and patient fields are copied into a new
        // OrderEntity, so orderEntity is set on both paths. Otherwise the parcelable OrderEntity
        // is used as sent and may be null.
        dataEntity = (OrderDetailEntity.DataEntity) intent.getSerializableExtra("OrderDetailEntityDataEntity");
        if (dataEntity != null) {
            orderEntity = new OrderEntity();
            OrderEntity.DoctorEntity doctorEntity = new OrderEntity.DoctorEntity();
            doctorEntity.setDoctorName(dataEntity.getDoctor().getDoctorName());
            doctorEntity.setProfilePhoto(dataEntity.getDoctor().getProfilePhoto());
            doctorEntity.setDeptName(dataEntity.getDoctor().getDeptName());
            orderEntity.setDoctor(doctorEntity);
            OrderEntity.PatientEntity patientEntity = new OrderEntity.PatientEntity();
            patientEntity.setPatientName(dataEntity.getPatient().getPatientName());
            patientEntity.setAge(dataEntity.getPatient().getAge());
            patientEntity.setSex(dataEntity.getPatient().getSex());
            orderEntity.setPatient(patientEntity);
            orderEntity.setOrderNum(dataEntity.getOrderNum());
        } else {
            orderEntity = intent.getParcelableExtra("OrderEntity");
        }
        // Defaults to 1 when the extra is absent; getLabelList sends this value to the server.
        orderType = intent.getIntExtra("orderType", 1);
    }

    public void startPrivacyWeb() {
        ARouter.getInstance().build("/user/privacy_web")
                .withInt("type", 5)
                .navigation();
    }

    public void getLabelList() {
        getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).getLabelList(orderType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(labelListEntityResponse -> {
                    if (labelListEntityResponse.isSuccess()) {
                        // The list is replaced, not appended to, and then setData reposts the set
                        // matching the current starScore.
                        dataList.clear();
                        dataList.addAll(labelListEntityResponse.getData());
                        setData();
                    } else {
                        ToastUtils.showShort(labelListEntityResponse.getMsg());
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort(e.getErrMessage());
                    }
                }));
    }

    public void changeStar(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rounds up to a whole star and writes it back to the bar, e.g. 3.5 becomes 4, so a half
        // star is never kept.
        starScore = (int) Math.ceil(rating);
        ratingBar.setRating(starScore);
        setData();
    }

    public void changeCheckBox(CompoundButton buttonView, boolean isChecked) {
        observableCheck.set(isChecked);
    }

    public void setData() {
        // Posts the first label set whose star equals starScore and stops. If none matches, the
        // LiveData keeps its previous value.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getStar() == starScore) {
                getLiveData().setValue(dataList.get(i));
                break;
            }
        }
    }

    public void publishAppraise(String orderNum) {
        if (!observableCheck.get()) {
            ToastUtils.showShort("请阅读并同意条款！");
            return;
        }
        if (TextUtils.isEmpty(orderNum)) {
            ToastUtils.showShort("当前无法发布，请退出重试！");
            return;
        }
        // Rebuilt on each call so that ids from an earlier attempt are not carried over.
        stringBuilder = new StringBuilder();
        if (observableLabels.get() != null) {
            for (Integer integer : observableLabels.get().keySet()) {
                // Joins the keys with commas, e.g. keys 2, 7 and 9 give "2,7,9".
                if (stringBuilder.length() == 0) {
                    stringBuilder.append(integer);
                } else {
                    stringBuilder.append("," + integer);
                }
            }
            // An empty but non-null map ends up here and is rejected with the same message as a
            // null map.
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                ToastUtils.showShort("请选择标签项");
                return;
            }
            if (TextUtils.isEmpty(observableAppraise.get())) {
                ToastUtils.showShort("请填写文字评价");
                return;
            }
            // Each field is sent as a plain-text multipart part; the label string goes under the
            // key "lables".
            Map<String, RequestBody> map = new HashMap<>();
            map.put("orderNum", RxPartMapUtils.toRequestBodyOfText(orderNum));
            map.put("evaluationMsg", RxPartMapUtils.toRequestBodyOfText(observableAppraise.get()));
            map.put("evaluationScore", RxPartMapUtils.toRequestBodyOfText(String.valueOf(starScore)));
            map.put("lables", RxPartMapUtils.toRequestBodyOfText(stringBuilder.toString()));
            getCompositeDisposable().add(NetworkManager.getInstance().create(Employee.class).publishAppraise(map)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(stringResponse -> {
                        if (stringResponse.isSuccess()) {
                            ToastUtils.showShort("发布成功");
                            // The same LiveData also carries label sets, so null is the value that
                            // marks a published review.
                            getLiveData().setValue(null);
                        } else {
                            ToastUtils.showShort(stringResponse.getMsg());
                        }
                    }, new CallException() {
                        @Override
                        public void onError(ApiException e) {
                            ToastUtils.showShort(e.getErrMessage());
                        }
                    }));
        } else {
            // Reached when no label map has been set at all.
            ToastUtils.showShort("请选择标签项");
        }
    }
}
