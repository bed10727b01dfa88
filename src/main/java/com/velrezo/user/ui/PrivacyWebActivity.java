/*
 * Shows one of five agreement and policy pages inside the web view that BaseAgentWebActivity sets
 * up, with the page and title chosen by the integer "type" extra in the Intent. The overridden
 * hooks supply the web view's container, a red progress indicator 3 high, the page URL and title
 * handling. The back key is offered to mAgentWeb first.
 */
package com.velrezo.user.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.mars.xlog.Logging;
import com.velrezo.common.ui.BaseAgentWebActivity;
import com.velrezo.common.widget.TitleView;
import com.velrezo.user.R;

/**
 * 描述：互联网问诊协议
 */
public class PrivacyWebActivity extends BaseAgentWebActivity {

    private TitleView titleView;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web);

        // A missing extra gives -1, which matches no case in getUrl.
        mType = getIntent().getIntExtra("type", -1);
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    protected int getIndicatorColor() {
        return Color.parseColor("#ff0000");
    }

    @Override
    protected int getIndicatorHeight() {
        return 3;
    }

    @Override
    protected void setTitle(WebView view, String title) {
        super.setTitle(view, title);
        String mTitle;
        // Titles longer than 10 characters are cut to their first 10 plus "...", so a 14-character
        // title becomes 13 characters. mTitle is used only in the log line; the visible title is
        // set in getUrl.
        if (!TextUtils.isEmpty(title) && title.length() > 10) {
            mTitle = title.substring(0, 10).concat("...");
        } else {
            mTitle = title;
        }
        // The title view is looked up again and the back listener reattached each time a page
        // reports its title.
        titleView = findViewById(R.id.titleView);
        Logging.e("web---", mTitle + getUrl());
        titleView.setLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first, for example to go back in its own history. Only an
        // unhandled key reaches super.
        if ( mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String getUrl() {
        // The type extra is read again here, so the page chosen does not depend on onCreate having
        // set mType first.
        titleView = findViewById(R.id.titleView);
        mType = getIntent().getIntExtra("type", -1);
        switch (mType) {
            case 1:
                titleView.setTitleText("健民医生服务协议");
                return "http://api.healthapp.example/app/html/service_agree.html";
            case 2:
                titleView.setTitleText("健民医生隐私权政策");
                return "http://api.healthapp.example/app/html/hide.html";
            case 3:
                titleView.setTitleText("互联网医院医师多点执业注册备案委托协议");
                return "http://api.healthapp.example/app/html/trust_agree.html";
            case 4:
                titleView.setTitleText("知情同意书");
                return "http://api.healthapp.example/app/html/know.html";
            case 5:
                titleView.setTitleText("发表条款");
                return "http://api.healthapp.example/app/html/clause.html";
            default:
                break;
        }
        // An unknown type returns an empty URL and leaves the title text unchanged.
        return "";
    }
}
