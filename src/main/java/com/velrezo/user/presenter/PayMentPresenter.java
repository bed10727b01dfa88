/*
 * Runs an Alipay payment for an order. It asks PayMentModel for an app pay sign, feeds the
 * returned string to the Alipay PayTask, and posts the raw result map through a Handler so the
 * view hears of success or failure on the handler's thread. A failed sign request skips the
 * payment and goes straight to payFail.
 */
package com.velrezo.user.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mars.xlog.Logging;
import com.velrezo.common.thread.Dispatch;
import com.velrezo.user.contract.PayMentContract;
import com.velrezo.user.entity.PayEntity;
import com.velrezo.user.entity.PayResult;
import com.velrezo.user.model.PayMentModel;

import java.util.Map;

public class PayMentPresenter implements PayMentContract.Presenter{

    /**
     * Message code that marks a Handler message as an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    private PayMentContract.View mView;

    private PayMentModel payMentModel;

    public PayMentPresenter(PayMentContract.View mView) {
        this.mView = mView;
        payMentModel = new PayMentModel(this);
    }

    @Override
    public void getAppPaySign(String orderNum) {
        payMentModel.getAppPaySign(orderNum);
    }

    @Override
    public void getAppPaySignSuccess(PayEntity payEntity) {
        payZFB(payEntity.getData());
    }

    @Override
    public void getAppPaySignFail(String msg) {
        mView.payFail(msg);
    }


    @Override
    public void payZFB(String arg) {
        Dispatch.getInstance().postDelayed(() -> {
            // The view must be an Activity, since PayTask is built from it; any other view type
            // throws ClassCastException here.
            PayTask alipay = new PayTask((Activity) mView);
            Map<String, String> result = alipay.payV2(arg, true);
            Logging.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }, 0);
    }

    /**
     * 支付宝支付业务
     *
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            // The no-argument Handler binds to the Looper of the thread that builds this
            // presenter, so the view callbacks run there; messages with any other what value are
            // ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    String memo = payResult.getMemo();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mView.paySuccess("支付成功");
                    } else {
                        mView.payFail(memo);
                    }
                    break;
                }

            }
        };
    };
}
