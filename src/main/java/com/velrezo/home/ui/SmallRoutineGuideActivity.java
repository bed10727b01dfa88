/*
 * Shows a static guide layout; its title bar's left button closes the activity, and the view
 * lookup must follow setContentView or it returns null.
 */
package com.velrezo.home.ui;

import android.os.Bundle;

import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;

public class SmallRoutineGuideActivity extends BaseActivity {
    private TitleView    titleView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_routine_guide);
        titleView = findViewById(R.id.titleView);
        titleView.setLeftClickListener(v -> SmallRoutineGuideActivity.this.finish());
    }
}
