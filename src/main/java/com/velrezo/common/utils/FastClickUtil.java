/*
 * Throttles clicks by comparing each call's time with the last recorded one and reports true when
 * less than a second has passed. All three checks share one static timestamp, so calls from
 * anywhere in the app affect each other.
 */
package com.velrezo.common.utils;

import android.view.View;

import com.tencent.mars.xlog.Logging;

/**
 * 防止多次点击工具类
 */
public abstract class FastClickUtil implements View.OnClickListener {
    /**
     * Updated on every check, whether or not the click counts as fast, so a steady stream of
     * clicks less than a second apart stays blocked.
     */
    private static long lastClickTime;

    private static final long FAST_CLICK_DELAY_TIME = 1000L;

    private static int beforeId = -1;

    private static float floatId = -1;

    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        Logging.d("FastClickUtil", String.valueOf((curClickTime - lastClickTime)));
        boolean fastClick = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return fastClick;
    }

    public static boolean isFastClick(int id) {
        // A new id resets the timestamp to 0, so the first click on a different id is never fast.
        // For example, clicks on id 5 at 5000 and 5600 ms give 600 < 1000, so the second returns
        // true.
        if (id != beforeId) {
            lastClickTime = 0;
            beforeId = id;
        }
        long curClickTime = System.currentTimeMillis();
        Logging.d("FastClickUtil", String.valueOf((curClickTime - lastClickTime)));
        boolean fastClick = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return fastClick;
    }

    /**
     * Works like isFastClick(int) but is keyed on a float tracked separately in floatId, while
     * still sharing lastClickTime.
     */
    public static boolean isSkipClick(float id) {
        if (id != floatId) {
            lastClickTime = 0;
            floatId = id;
        }
        long curClickTime = System.currentTimeMillis();
        Logging.d("FastClickUtil", String.valueOf((curClickTime - lastClickTime)));
        boolean fastClick = (curClickTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = curClickTime;
        return fastClick;
    }
}
