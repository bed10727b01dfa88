package com.velrezo.message.ui;

import com.hyphenate.easeui.EaseUI;
import com.velrezo.common.ui.BaseActivity;

/**
 * Base of the chat screens: coming to one clears the new-message notifications.
 */
public class HxBaseActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        EaseUI.getInstance().getNotifier().reset();
    }
}
