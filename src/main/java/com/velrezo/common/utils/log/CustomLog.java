/*
 * Each static call checks the shared logImp and forwards to the matching LogImp method. Calls made
 * before setLogImp are dropped, not queued.
 */
package com.velrezo.common.utils.log;

/**
 * Log whose output goes to the implementation set with setLogImp (the native xlog appender);
 * until one is set, nothing is written.
 */
public class CustomLog {

    public interface LogImp {
        void logV(String tag, String msg);

        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderFlush(boolean isSync);
    }

    /**
     * There is one implementation for the whole process: setLogImp replaces it for every caller,
     * and passing null stops output again.
     */
    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void v(String tag, String msg) {
        if (logImp != null) logImp.logV(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logImp != null) logImp.logD(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logImp != null) logImp.logI(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logImp != null) logImp.logW(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (logImp != null) logImp.logE(tag, msg);
    }

    /**
     * isSync is handed unchanged to the implementation's flush.
     */
    public static void appenderFlush(boolean isSync) {
        if (logImp != null) logImp.appenderFlush(isSync);
    }
}
