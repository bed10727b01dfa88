// Stand-in for StatusBarUtil (com.jaeger.library, not served): dark mode, i.e. light status bar icons for a
// dark screen, with the platform call (Android 6+; older systems always have light icons).
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
