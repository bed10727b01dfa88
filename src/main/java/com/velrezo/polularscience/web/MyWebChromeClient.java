package com.velrezo.polularscience.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's progress and its file choosers on to the hosting screen.
 */
public class MyWebChromeClient extends WebChromeClient {
    private final OpenFileChooserCallBack callBack;

    public MyWebChromeClient(OpenFileChooserCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callBack.onProgressChanged(view, newProgress);
    }

    /**
     * Called instead of onShowFileChooser by the WebView before Android 5.0.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        callBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callBack.openFileChooser5CallBack(webView, filePathCallback, fileChooserParams);
        return true;
    }
}
