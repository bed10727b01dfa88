/*
 * Shows one order's details. The order number comes from the launching intent and the view model
 * loads it. Each value its live data emits is bound into the layout, and a null value closes the
 * screen. initData depends on mViewModel having been set in initViewModel.
 */
package com.velrezo.message.ui;

import android.os.Bundle;

import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.message.BR;
import com.velrezo.message.R;
import com.velrezo.message.databinding.ActivityMsgDetailBinding;
import com.velrezo.message.viewmodel.MsgDetailViewModel;

public class MsgDetailActivity extends MyBaseActivity<ActivityMsgDetailBinding> {

    private MsgDetailViewModel mViewModel;

    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void initViewModel() {
        mViewModel = getActivityViewModel(BR.model, MsgDetailViewModel.class);
    }

    @Override
    protected void initData() {
        orderNum = getIntent().getStringExtra("order_num");
        // A null emission closes the screen instead of binding, so the layout is never bound to a
        // null item.
        mViewModel.getLiveData().observe(this, detail -> {
            if (detail == null) {
                finish();
            } else {
                mBinding.setItem(detail);
            }
        });

        // If the intent has no order_num extra, null is passed here.
        mViewModel.loadOrderInfo(orderNum);
    }
}
