/*
 * Stand-in for com.hyphenate.EMCallBack of the Hyphenate chat SDK (io.hyphenate:hyphenate-chat), whose native
 * library does not load on the JVM: the result of an asynchronous chat call.
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
