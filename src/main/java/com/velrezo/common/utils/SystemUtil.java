package com.velrezo.common.utils;

import android.content.Intent;
import android.net.Uri;

import com.velrezo.common.ui.BaseApp;

/**
 * Hands work to the system's apps.
 */
public class SystemUtil {
    private SystemUtil() {
    }

    /** Opens the dialer with the number. */
    public static void callPhoneByNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getContext().startActivity(intent);
    }
}
