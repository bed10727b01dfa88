/*
 * Stand-in for com.hyphenate.push.PushListener of the Hyphenate chat SDK: errors of the push services, and
 * whether one is used. No push service can be had here, so by default none is.
 */
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);

    public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
        return false;
    }
}
