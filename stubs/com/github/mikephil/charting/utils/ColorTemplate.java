// Stand-in for MPAndroidChart 3.1's ColorTemplate (not served): a palette and a hex colour parser.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    /** A light palette for chart accents. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(170, 220, 140), Color.rgb(250, 240, 150), Color.rgb(250, 200, 140),
            Color.rgb(150, 210, 240), Color.rgb(250, 150, 150)
    };

    private ColorTemplate() {
    }

    /** "#rrggbb" to a colour int. */
    public static int rgb(String hex) {
        return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
    }
}
