package com.velrezo.message.helper;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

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
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        EMClient.getInstance().init(context, options);
    }
}
