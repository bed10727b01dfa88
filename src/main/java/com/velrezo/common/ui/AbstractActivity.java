package com.velrezo.common.ui;

import android.os.Bundle;

import com.velrezo.common.widget.TitleView;

/**
 * Activity base that sets the screen's layout and then runs initView, initListener and initData.
 */
public abstract class AbstractActivity extends BaseActivity {

    protected TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initListener();
        initData();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
