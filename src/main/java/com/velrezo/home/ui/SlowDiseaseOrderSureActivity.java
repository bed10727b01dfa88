/*
 * Reads manageId from the launch intent, using 0 when it is absent, and asks
 * SlowDiseaseOrderSureViewModel to load that record. Each non-null result is bound to the layout's
 * item variable, and a null result closes the screen. The whole launch intent is then passed to
 * the view model through setIntent.
 */
package com.velrezo.home.ui;

import com.velrezo.common.ui.MyBaseActivity;
import com.velrezo.home.BR;
import com.velrezo.home.R;
import com.velrezo.home.databinding.ActivitySlowDiseaseOrderSureBinding;
import com.velrezo.home.viewmodel.SlowDiseaseOrderSureViewModel;

/**
 * 慢病管理订单确认
 */
public class SlowDiseaseOrderSureActivity extends MyBaseActivity<ActivitySlowDiseaseOrderSureBinding> {
    private SlowDiseaseOrderSureViewModel slowDiseaseOrderSureViewModel;
    private int manageId;

    @Override
    protected int getLayout() {
        return R.layout.activity_slow_disease_order_sure;
    }

    @Override
    protected void initViewModel() {
        // BR.model names the layout variable that receives this view model.
        slowDiseaseOrderSureViewModel = getActivityViewModel(BR.model, SlowDiseaseOrderSureViewModel.class);
    }

    @Override
    protected void initData() {
        manageId = getIntent().getIntExtra("manageId", 0);
        slowDiseaseOrderSureViewModel.getLiveData().observe(this, entity -> {
            if (entity != null) {
                mBinding.setItem(entity);
            } else {
                finish();
            }

        });
        slowDiseaseOrderSureViewModel.getManageInfo(manageId);
        slowDiseaseOrderSureViewModel.setIntent(getIntent());
    }

}
