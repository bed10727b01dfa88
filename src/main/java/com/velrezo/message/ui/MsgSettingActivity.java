/*
 * A settings screen whose only behaviour is closing itself when the title bar's left button is
 * tapped.
 */
package com.velrezo.message.ui;

import com.velrezo.common.ui.AbstractActivity;
import com.velrezo.message.R;

public class MsgSettingActivity extends AbstractActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_msg_setting;
    }

    @Override
    protected void initView() {
        // initListener dereferences titleView, so this lookup must have run first.
        titleView = findViewById(R.id.titleView);

    }

    @Override
    protected void initListener() {
        titleView.setLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void initData() {

    }
}
