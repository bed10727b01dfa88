/*
 * Countdown on an Android Handler, run on the Looper of the thread that created it. start posts a
 * delayed message; each delivery lowers the remaining count and posts again until the count
 * reaches zero, and then onTimeUp fires once. stop cancels the pending message and resets the
 * count, and because start calls stop first, a restart never leaves two chains running.
 */
package com.velrezo.common.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 计数器定时器
 */
public class FlyTimer extends Handler {

    private static final String TAG = FlyTimer.class.getSimpleName();
    private static final int TIME_UP_MSG = 1001;
    private static final int CYCLE_INTERVAL = 1000;

    private int cycleCount;
    private int cycleNum;
    private long cycleInterval;
    private ITimeUpListener listener;

    public FlyTimer(int count, ITimeUpListener l) {
        this(count, l, CYCLE_INTERVAL);
    }

    public FlyTimer(int count, ITimeUpListener l, long interval) {
        cycleCount = count;
        listener = l;
        cycleInterval = interval;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case TIME_UP_MSG:
                // Traced with count 3 and 1000 ms: deliveries at 1, 2 and 3 s leave 2, 1 and 0, so
                // onTimeUp fires 3 s after start; a count of 0 or 1 fires after one interval.
                cycleNum--;
                if (cycleNum <= 0) {
                    if (listener != null) {
                        listener.onTimeUp();
                    }
                } else {
                    sendEmptyMessageDelayed(TIME_UP_MSG, cycleInterval);
                }
                break;
            default:
                break;
        }
    }

    public void start() {
        stop();
        sendEmptyMessageDelayed(TIME_UP_MSG, cycleInterval);
    }

    public void stop() {
        removeMessages(TIME_UP_MSG);
        cycleNum = cycleCount;
    }

    public interface ITimeUpListener {
        void onTimeUp();
    }
}
