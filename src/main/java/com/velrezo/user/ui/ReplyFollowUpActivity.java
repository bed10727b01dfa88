/*
 * Follow-up reply screen that only inflates its layout in onCreate, with no views, listeners or
 * presenter of its own.
 */
package com.velrezo.user.ui;

import android.os.Bundle;

import com.velrezo.common.ui.BaseActivity;
import com.velrezo.user.R;

/**
 * 复诊回复界面
 */
public class ReplyFollowUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_follow_up);
    }
}
