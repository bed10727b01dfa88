/*
 * Stand-in for EaseUI (com.hyphenate.easeui), the IM UI module, which was never published: the app's process
 * check and the new-message notifier.
 */
package com.hyphenate.easeui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (notifier == null) {
            notifier = new EaseNotifier(context.getApplicationContext());
        }
    }

    /** Whether this process is the app's main process (named as the app's package). */
    public boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getApplicationInfo().packageName.equals(info.processName);
                }
            }
        }
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
