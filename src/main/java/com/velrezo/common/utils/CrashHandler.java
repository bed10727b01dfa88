/*
 * init installs this handler for the whole process and keeps the one it replaced. Each uncaught
 * exception is then logged, the log is flushed synchronously, and the exception is passed on to
 * that earlier handler.
 */
package com.velrezo.common.utils;

import android.content.Context;

import com.tencent.mars.xlog.Logging;

/**
 * Logs an uncaught exception and flushes the log before the default handler ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // This must be read before the set below, or defaultHandler would point back at this
        // handler and call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logging.e(TAG, "uncaught in " + thread.getName(), ex);
        Logging.flush(true);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
