/*
 * Stand-in for com.hyphenate.easeui.EaseUI, of EaseUI, the Hyphenate chat UI library (a source module, never
 * published): the app's process check and the new-message notifier.
 */
package com.hyphenate.easeui;

import android.content.Context;

import com.blankj.utilcode.util.ProcessUtils;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (notifier == null) {
            notifier = new EaseNotifier(context.getApplicationContext());
        }
    }

    public boolean isMainProcess(Context context) {
        return context.getPackageName().equals(ProcessUtils.getCurrentProcessName());
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
