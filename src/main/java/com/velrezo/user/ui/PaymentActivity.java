/*
 * Shows the payment screen for one order and starts payment with whichever of the two options the
 * user has checked. setOrderInfo reads the order number, a price in fen and a type key from the
 * launching Intent, and the type decides the title, the hint and whether the rule and agreement
 * views show. Tapping pay either fetches WeChat Pay parameters through NetworkManager and hands
 * them to the IWXAPI, or asks PayMentPresenter for a sign for the mRbZfb option. The result comes
 * back through paySuccess or payFail, which post KEY_PAY_SUCCESS or KEY_PAY_FAIL on EventBus. This
 * activity also subscribes to those strings and finishes when either one arrives.
 */
package com.velrezo.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrezo.common.constants.Constants;
import com.velrezo.common.network.ApiException;
import com.velrezo.common.network.CallException;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.utils.GsonUtils;
import com.velrezo.common.utils.MoneyUtil;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;
import com.velrezo.user.api.Employee;
import com.velrezo.user.contract.PayMentContract;
import com.velrezo.user.entity.WxPayEntity;
import com.velrezo.user.presenter.PayMentPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：支付页面
 */
public class PaymentActivity extends BaseActivity implements PayMentContract.View, View.OnClickListener {

    private TitleView mTitleView;
    private TextView mTvTitle, mTvHint, mTvPrice, mTvRule, mTvAgreement;
    private RadioButton mRbWx, mRbZfb;
    private PayMentPresenter payMentPresenter;
    /**
     * Set once from the Intent in setOrderInfo and used by both payment paths. It stays null if
     * the Intent or the extra is missing.
     */
    private String orderNum;
    /**
     * Created in onCreate, then replaced in startWxPay before each WeChat request, so the instance
     * made in onCreate is not the one that sends the request.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // Registration must come before any event can arrive. It is paired with unregister in
        // onDestroy, because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "app_id");
        // initView must run before setOrderInfo, which writes into the views it looks up.
        initView();
        initPresenter();
        setOrderInfo();
    }

    private void initView() {
        mTitleView = findViewById(R.id.tv_topView);
        mTitleView.setLeftClickListener(v -> finish());
        mTvTitle = findViewById(R.id.tv_title);
        mTvHint = findViewById(R.id.tv_hint);
        mTvPrice = findViewById(R.id.tv_price);
        mRbWx = findViewById(R.id.rb_wx);
        mRbZfb = findViewById(R.id.rb_zfb);
        mTvRule = findViewById(R.id.tv_rule);
        mTvAgreement = findViewById(R.id.tv_agreement);
        TextView mTvPay = findViewById(R.id.tv_pay);

        // Together these two listeners keep at most one option checked. Checking one clears the
        // other, and that fires the other listener with isChecked false, which does nothing, so
        // the two never loop.
        mRbWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbZfb.setChecked(false);
                }
            }
        });
        mRbZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWx.setChecked(false);
                }
            }
        });
        mTvPay.setOnClickListener(this);
    }

    private void initPresenter() {
        payMentPresenter = new PayMentPresenter(this);
    }

    private void setOrderInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            orderNum = intent.getStringExtra(Constants.KEY_JUMP_PAYMENT_ACTIVITY_ORDERNUM);
            // The price is in fen, and 0 is used when the extra is absent, so a missing price
            // shows as zero rather than failing.
            int price = intent.getIntExtra(Constants.KEY_JUMP_PAYMENT_ACTIVITY_PRICE, 0);
            String type = intent.getStringExtra(Constants.KEY_JUMP_PAYMENT_ACTIVITY_TYPE);
            // TextUtils.equals accepts null. A null or unrecognised type matches no branch and
            // leaves the layout's default texts and visibility, while the price below is still
            // set.
            if (TextUtils.equals(Constants.KEY_JUMP_PAYMENT_ACTIVITY_APPOINTMENT, type)) {
                mTvTitle.setText("初诊复诊");
                mTvHint.setText("为了不占用公共医疗资源，请尽快完成支付");
                mTvRule.setVisibility(View.VISIBLE);
                mTvAgreement.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(Constants.KEY_JUMP_PAYMENT_ACTIVITY_INQUIRY, type)) {
                mTvTitle.setText("支付方式");
                mTvHint.setText("请于20分钟内完成支付，超时订单将自动取消");
                mTvRule.setVisibility(View.GONE);
                mTvAgreement.setVisibility(View.GONE);
            } else if (TextUtils.equals(Constants.KEY_JUMP_PAYMENT_ACTIVITY_VIP, type)) {
                mTvTitle.setText("支付方式");
                mTvHint.setText("请于20分钟内完成支付，超时订单将自动取消");
                mTvRule.setVisibility(View.GONE);
                mTvAgreement.setVisibility(View.GONE);
            } else if (TextUtils.equals(Constants.KEY_JUMP_PAYMENT_ACTIVITY_SLOW_DISEASE, type)) {
                mTvTitle.setText("支付详情");
                mTvHint.setText("请于20分钟内完成支付，超时订单将自动取消");
                mTvRule.setVisibility(View.VISIBLE);
                mTvAgreement.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(Constants.KEY_JUMP_PAYMENT_ACTIVITY_FOLLOW_ADD_PACKAGE, type)) {
                mTvTitle.setText("支付详情");
                mTvHint.setText("请于20分钟内完成支付，超时订单将自动取消");
                mTvRule.setVisibility(View.VISIBLE);
                mTvAgreement.setVisibility(View.VISIBLE);
            }
            mTvPrice.setText("¥" + MoneyUtil.fenToYuan(price));
        }
    }


    @Override
    public void onClick(View v) {
        // WeChat is checked first. Because the listeners allow only one checked option, at most
        // one request starts, and with neither checked only a toast appears.
        if (v.getId() == R.id.tv_pay) {
            if (mRbWx.isChecked()) {
                getWxPay();
            } else if (mRbZfb.isChecked()) {
                payMentPresenter.getAppPaySign(orderNum);
            } else {
                ToastUtils.showShort("请选择支付方式");
            }
        }
    }

    @Override
    public void paySuccess(String signSn) {
        // The activity is still registered when it posts, so onEvent also receives this event and
        // calls finish on itself again.
        EventBus.getDefault().post(Constants.KEY_PAY_SUCCESS);
        finish();
    }

    @Override
    public void payFail(String message) {
        ToastUtils.showShort(message);
        EventBus.getDefault().post(Constants.KEY_PAY_FAIL);
        finish();
    }

    /**
     * Leaving with back is reported to subscribers as a failed payment. The activity itself is
     * already finishing through super.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(Constants.KEY_PAY_FAIL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getWxPay() {
        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // startWxPay touches views. A null or unsuccessful response does nothing at all: no toast
        // and no payment.
        getCompositeDisposable().add(NetworkManager.getInstance()
                .create(Employee.class)
                .getWxPay(orderNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        // The response data is parsed into WxPayEntity, and its fields are copied
                        // one by one into a PayReq below.
                        WxPayEntity wxPayEntity = GsonUtils.parseJSON(response.getData(), WxPayEntity.class);
                        startWxPay(wxPayEntity);
                    }
                }, new CallException() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showLong(e.getShowMessage());
                    }
                }));
    }

    private void startWxPay(WxPayEntity wxPayEntity) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        PayReq req = new PayReq();
        // The WeChat option is disabled only while the request is built and sent. sendReq returns
        // without waiting for the payment outcome, so the option is enabled again right after.
        mRbWx.setEnabled(false);
        try {
            req.appId = wxPayEntity.getAppid();
            req.partnerId = wxPayEntity.getPartnerid();
            req.prepayId = wxPayEntity.getPrepayid();
            req.nonceStr = wxPayEntity.getNoncestr();
            req.timeStamp = wxPayEntity.getTimestamp();
            req.packageValue = wxPayEntity.getPackageX();
            req.sign = wxPayEntity.getSign();
            api.sendReq(req);
        } catch (Exception e) {
            Log.e("PAY_GET", "微信支付" + e.getMessage());
        }
        mRbWx.setEnabled(true);
    }

    /**
     * Runs on the main thread for every String posted to EventBus, but only the two payment keys
     * finish the activity. Any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (Constants.KEY_PAY_SUCCESS.equals(event) || Constants.KEY_PAY_FAIL.equals(event)) {
            finish();
        }
    }
}
