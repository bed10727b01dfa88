/*
 * Handles a headset broadcast by reading the integer extras "state" and "microphone", treating any
 * nonzero value as true, and logging both flags. The receiver takes no other action.
 */
package com.velrezo.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean plugged = intent.getIntExtra("state", 0) != 0;
        intent.getStringExtra("name");
        boolean hasMicrophone = intent.getIntExtra("microphone", 0) != 0;
        EMLog.d("HeadsetReceiver", String.format("耳机插入: %b, 有麦克风: %b", plugged, hasMicrophone));
    }
}
