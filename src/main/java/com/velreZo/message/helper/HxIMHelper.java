package com.velrezo.message.helper;

import android.content.Context;

import com.hyphenate.easeui.EaseUI;

/**
 * The app's link to the IM service (Easemob): sets it up once at the app's start.
 */
public class HxIMHelper {
    private static HxIMHelper instance;

    public static synchronized HxIMHelper getInstance() {
        if (instance == null) {
            instance = new HxIMHelper();
        }
        return instance;
    }

    public void init(Context context) {
        EaseUI.getInstance().init(context);
    }
}
