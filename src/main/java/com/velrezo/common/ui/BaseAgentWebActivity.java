package com.velrezo.common.ui;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.velrezo.common.network.NetworkManager;

/**
 * Activity base of the web pages: once the screen has set its layout, the page of getUrl() opens
 * in getAgentWebParent(), with a progress line of the given color and height.
 */
public abstract class BaseAgentWebActivity extends BaseActivity {

    protected AgentWeb mAgentWeb;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mAgentWeb = new AgentWeb(this, getAgentWebParent(), getIndicatorColor(), getIndicatorHeight(), new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(view, title);
            }
        });
        mAgentWeb.go(NetworkManager.baseUrl(getUrl()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract ViewGroup getAgentWebParent();

    protected abstract int getIndicatorColor();

    protected abstract int getIndicatorHeight();

    protected abstract String getUrl();

    /**
     * The page's title has come.
     */
    protected void setTitle(WebView view, String title) {
    }
}
