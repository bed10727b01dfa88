// Stand-in for MPAndroidChart 3.1's Utils (not served): the charts here read sizes from their own resources,
// so init has nothing to set up.
package com.github.mikephil.charting.utils;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static void init(Context context) {
    }
}
