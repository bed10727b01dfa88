/*
 * Nickname editor that returns the trimmed text to its caller. The right title action puts the
 * text under the "result" extra with RESULT_OK and closes, while the back arrow closes without
 * setting a result.
 */
package com.velrezo.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.velrezo.common.ui.BaseActivity;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;

public class UpdateNikenameActivity extends BaseActivity {

    private TitleView mTitleView;
    private EditText mEtNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nikename);
        initView();
    }


    private void initView() {
        mEtNick = findViewById(R.id.et_nick);
        mTitleView = findViewById(R.id.titleView);
        mTitleView.setLeftClickListener(v -> finish());
        // An empty field still returns RESULT_OK, carrying an empty string.
        mTitleView.setRightClickListener(v -> {
            String nick = mEtNick.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra("result", nick);
            setResult(Activity.RESULT_OK, intent);
            finish();

        });
    }


}
