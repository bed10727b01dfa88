package com.velrezo.common.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Activity base of the data-binding screens: binds getLayout() to mBinding, then runs
 * initViewModel and initData.
 */
public abstract class MyBaseActivity<B extends ViewDataBinding> extends BaseActivity {

    protected B mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayout());
        mBinding.setLifecycleOwner(this);
        initViewModel();
        initData();
    }

    /**
     * The activity's ViewModel of that class, bound to the layout's variable variableId.
     */
    protected <T extends ViewModel> T getActivityViewModel(int variableId, Class<T> modelClass) {
        T model = new ViewModelProvider(this).get(modelClass);
        mBinding.setVariable(variableId, model);
        return model;
    }

    protected abstract int getLayout();

    protected abstract void initViewModel();

    protected abstract void initData();
}
