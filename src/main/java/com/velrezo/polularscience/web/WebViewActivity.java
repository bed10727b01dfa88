/*
 * Hosts one web page with a progress bar and the page's own title, and answers the page's file
 * fields. MyWebChromeClient passes file choosers here. The pending callback is stored, the picker
 * is started under REQUEST_FILE, and onActivityResult answers that callback once and then clears
 * it.
 */
package com.velrezo.polularscience.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velrezo.common.constants.Constants;
import com.velrezo.common.network.NetworkManager;
import com.velrezo.common.ui.BaseActivity;
import com.velrezo.polularscience.R;

/**
 * Shows the page of the "key_webview_url" extra (an article's page) under its title; a file field
 * of the page opens the system's file picker.
 */
public class WebViewActivity extends BaseActivity implements OpenFileChooserCallBack {
    private static final int REQUEST_FILE = 2;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Only one of these two is set for each chooser: the single-Uri callback on the older path,
     * the array callback through onShowFileChooser.
     */
    private ValueCallback<Uri> uploadMsg;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.polularscience_activity_web);
        mTitleView = fv(R.id.titleView);
        mTitleView.setLeftClickListener(v -> finish());
        progressBar = fv(R.id.progress_bar);
        webView = fv(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The anonymous subclass adds the page title to what MyWebChromeClient already passes on.
        webView.setWebChromeClient(new MyWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleView.setTitleText(title);
            }
        });
        String url = getIntent().getStringExtra(Constants.KEY_WEBVIEW_URL);
        // An article without a page leaves the screen empty.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(NetworkManager.baseUrl(url));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back in the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // The bar shows while the page loads and hides at 100: a progress of 40 shows it, and 100
        // hides it.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.uploadMsg = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE);
    }

    @Override
    public void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        // The params build the picker intent from the page's own accept types.
        startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests are left to the base class.
        if (requestCode != REQUEST_FILE) {
            return;
        }
        // The page waits for an answer even when nothing was chosen (null).
        if (uploadMsg != null) {
            uploadMsg.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            // Clearing the callback after its single answer keeps a later result from answering it
            // a second time.
            uploadMsg = null;
        }
        if (filePathCallback != null) {
            // parseResult gives null when the picker was cancelled, which the page reads as no
            // file chosen.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
