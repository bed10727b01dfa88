/*
 * Sends the doctor page's three requests: page details for a doctor, the alert status for a user
 * and doctor pair, and an update to that status. Each method enqueues its call through the
 * RetrofitUtils singleton and returns at once. The matching success or fail method on the
 * presenter given at construction runs later, from the callback. Besides that presenter reference
 * no state is kept between calls, so the three requests can be issued in any order.
 */
package com.velrezo.home.model;

import com.velrezo.common.api.MyCallback;
import com.velrezo.common.entity.BaseEntity;
import com.velrezo.home.api.RetrofitUtils;
import com.velrezo.home.contract.DoctorPageInfoContract;
import com.velrezo.home.entity.DoctorPageInfoBean;
import com.velrezo.home.entity.SourceTipLightEntity;
import com.velrezo.home.presenter.DoctorPageInfoPresenter;

import java.util.HashMap;
import java.util.Map;

public class DoctorPageInfoModel implements DoctorPageInfoContract.Model {

    /**
     * Receiver of every result; assigned once in the constructor and used by all three callbacks.
     */
    private DoctorPageInfoPresenter mDoctorPageInfoPresenter;

    public DoctorPageInfoModel(DoctorPageInfoPresenter doctorPageInfoPresenter) {
        mDoctorPageInfoPresenter = doctorPageInfoPresenter;
    }

    @Override
    public void getDoctorPageInfo(int doctorId) {
        RetrofitUtils.getInstance().getFlowerApi().getDoctorPageInfo(doctorId).enqueue(new MyCallback<DoctorPageInfoBean>() {
            @Override
            public void onSuccessful(DoctorPageInfoBean homeInfoBean) {
                mDoctorPageInfoPresenter.getDoctorPageInfoSuccess(homeInfoBean);
            }

            @Override
            public void onError(String msg) {
                mDoctorPageInfoPresenter.getDoctorPageInfoFail(msg);
            }

        });
    }
    /**
     * The status entity is forwarded as received, without reading its code, unlike the update in
     * setSourceStatus.
     */
    @Override
    public void querySourceStatus(int userId, int doctorId) {

        RetrofitUtils.getInstance().getFlowerApi().querySourceStatus(userId, doctorId).enqueue(new MyCallback<SourceTipLightEntity>() {
            @Override
            public void onSuccessful(SourceTipLightEntity entity) {
                mDoctorPageInfoPresenter.querySourceStatusSuccess(entity);
            }

            @Override
            public void onError(String msg) {
                mDoctorPageInfoPresenter.querySourceStatusFail(msg);
            }

        });


    }

    @Override
    public void setSourceStatus(int userId, int doctorId, int alertStatus) {

        // Packs the three ints into one map keyed userId, doctorId and alertStatus, which is
        // handed whole to the API call as its body.
        Map<String,Integer> map = new HashMap<>();

        map.put("userId",userId);
        map.put("doctorId",doctorId);
        map.put("alertStatus",alertStatus);

        RetrofitUtils.getInstance().getFlowerApi().setSourceStatus(map).enqueue(new MyCallback<BaseEntity>() {
            @Override
            public void onSuccessful(BaseEntity entity) {
                // A parsed reply counts as success only when its code is 200. For example, a reply
                // with code 500 goes to setSourceStatusFail with the message from getMsg. The
                // presenter therefore handles a rejected update and a transport error through the
                // same fail method.
                if(entity.getCode() == 200){
                    mDoctorPageInfoPresenter.setSourceStatusSuccess(entity);
                }else{
                    mDoctorPageInfoPresenter.setSourceStatusFail(entity.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                mDoctorPageInfoPresenter.setSourceStatusFail(msg);
            }

        });

    }


}
