package com.velrezo.common.utils;

import com.velrezo.common.ui.BaseApp;

/**
 * Sizes in dp to pixels of the screen.
 */
public class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * BaseApp.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
