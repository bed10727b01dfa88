/*
 * Declares the callbacks a web view's chrome client uses to pass page-load progress and
 * file-chooser requests to an implementer. There are two chooser forms: a single-Uri callback with
 * an accept type, and a Uri-array callback with chooser parameters.
 */
package com.velrezo.polularscience.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OpenFileChooserCallBack {
    /***
     * 进度加载接口
     */
    void onProgressChanged(WebView view, int newProgress);

    /***
     * 单文件选择回调
     */
    void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

    /***
     * 多文件选择回调
     */
    void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
