/*
 * Password change screen that inflates its layout and calls an initView that sets up nothing, so
 * it has no behaviour of its own.
 */
package com.velrezo.user.ui;

import android.os.Bundle;

import com.velrezo.common.ui.BaseActivity;
import com.velrezo.user.R;

public class UpdatePasswordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();

    }

    private void initView() {

    }

}
