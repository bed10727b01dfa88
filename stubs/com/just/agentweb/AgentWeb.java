/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry serves: a WebView in the given
 * parent, under a progress line of the given color and height.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class AgentWeb {
    private final WebView webView;

    public AgentWeb(Activity activity, ViewGroup parent, int indicatorColor, int indicatorHeight, WebChromeClient chromeClient) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        View indicator = new View(activity);
        indicator.setBackgroundColor(indicatorColor);
        box.addView(indicator, new LinearLayout.LayoutParams(0, indicatorHeight));
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Only progress and title reach the given chromeClient. Its other callbacks, such as
        // JavaScript dialogs or file choosing, are never called, whereas AgentWeb hands the whole
        // client to the WebView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                int width = newProgress >= 100 ? 0 : box.getWidth() * newProgress / 100;
                indicator.setLayoutParams(new LinearLayout.LayoutParams(width, indicatorHeight));
                chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                chromeClient.onReceivedTitle(view, title);
            }
        });
        box.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void go(String url) {
        webView.loadUrl(url);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Back goes back in the page history while there is one.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
