/*
 * Stand-in for com.hyphenate.push.EMPushHelper of the Hyphenate chat SDK: holds the app's push listener. No push
 * service can be had here, so it is never told of anything.
 */
package com.hyphenate.push;

public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return instance;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
