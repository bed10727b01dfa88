/*
 * Shows the report list layout and closes the screen when the title bar's left button is clicked.
 */
package com.velrezo.home.ui;

import android.os.Bundle;

import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.TitleView;
import com.velrezo.home.R;

public class ReportListActivity extends BaseActivity {

    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);

        titleView = findViewById(R.id.titleView);
        titleView.setLeftClickListener(v -> finish());
    }
}
