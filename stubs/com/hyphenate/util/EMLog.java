/*
 * Stand-in for com.hyphenate.util.EMLog of the Hyphenate chat SDK: the SDK's log, to Android's log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static boolean debugMode;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
