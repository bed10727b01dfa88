/*
 * Stand-in for com.hyphenate.easeui.model.EaseNotifier of EaseUI (the Hyphenate chat UI library, never
 * published): vibrates on a new message from someone else, at most once a second, and clears the app's
 * notifications.
 */
package com.hyphenate.easeui.model;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private final Context context;
    private long lastNotifyTime;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void reset() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (message.direct() == EMMessage.Direct.SEND || now - lastNotifyTime < 1000) {
            return;
        }
        lastNotifyTime = now;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }
}
