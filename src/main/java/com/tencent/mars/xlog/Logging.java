/*
 * Routes log calls both to Android logcat and to CustomLog, which the static block points at the
 * Mars xlog writer when an xlog path exists. Each v, d, i, w and e overload writes to logcat only
 * in debug or dev-channel builds and returns logcat's result there, 0 otherwise. It also writes to
 * CustomLog when the matching bit is set in level. The static block runs once, on first use of the
 * class, so the file appender is opened before any message can reach it.
 */
package com.tencent.mars.xlog;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.velrezo.common.helper.AppInfoHelper;
import com.velrezo.common.ui.BaseApp;
import com.velrezo.common.utils.PathUtils;
import com.velrezo.common.utils.log.CustomLog;

public class Logging
{
    /**
     * Flags are powers of two: UNEANBLE 1, ASSERT 2, ERROR 4, WARN 8, INFO 16, DEBUG 32, VERBOSE
     * 64.
     */
    private static int UNEANBLE               = 1;
    private static int FLAG_ASSERT            = UNEANBLE << 1;
    private static int FLAG_ERROR             = FLAG_ASSERT << 1;
    private static int FLAG_WARN              = FLAG_ERROR << 1;
    private static int FLAG_INFO              = FLAG_WARN << 1;
    private static int FLAG_DEBUG             = FLAG_INFO << 1;
    private static int FLAG_VERBOSE           = FLAG_DEBUG << 1;
    /**
     * (64 - 1) << 1 = 126, which sets every bit from ASSERT to VERBOSE but not UNEANBLE, so every
     * level check below passes and all levels reach CustomLog.
     */
    private static int level = ((FLAG_VERBOSE - 1) << 1);

    /**
     * 60*60*24 = 86400, handed to Xlog.setMaxAliveTime.
     */
    public static final long MAX_ALIVE_TIME = 60 * 60 * 24L;
    /**
     * 524288, half of 1024*1024, handed to Xlog.setMaxFileSize.
     */
    public static final long MAX_FILE_SIZE = 1024 * 1024 / 2L;
    /**
     * Uses the non-short-circuit |, so both checks run; either one turns on logcat output.
     */
    private static final boolean IS_DEBUG = AppUtils.isAppDebug() | AppInfoHelper.isApkInChannel(AppInfoHelper.META_DATA_CHANNEL_DEV);


    static {

        // Log file names are prefixed with the app channel and the current process name, so files
        // from different processes get different prefixes.
        String namePrefix = AppInfoHelper.getAppChannel() + "_" + ProcessUtils.getCurrentProcessName();
        String cachePath = BaseApp.getContext().getDir("xlogCache", Context.MODE_PRIVATE).getPath();
        String logPath = PathUtils.getXlogPath();

        // With an empty path nothing is loaded and CustomLog is not given the Xlog writer. The
        // libraries are loaded before the first Xlog call because those calls go to native code.
        if (!logPath.isEmpty()) {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
            Xlog.setMaxAliveTime(MAX_ALIVE_TIME);
            Xlog.appenderOpen(1, 0, cachePath, logPath, namePrefix, "");
            Xlog.setMaxFileSize(MAX_FILE_SIZE);
            CustomLog.setLogImp(new Xlog());
        }
    }

    /**
     * Writes a marker line through CustomLog before flushing, so the flush point shows in the log;
     * syncflush is handed on to the appender.
     */
    public static void flush(boolean syncflush) {
        CustomLog.d("xlog", "the log has been flushed here\n\n\n\n");
        CustomLog.appenderFlush(syncflush);
    }

    public static int v(String tag, String msg){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.v(tag, msg);
        }

        // The logcat write and the CustomLog write are independent: a release build with the level
        // bit set still writes to CustomLog.
        if ((level & FLAG_VERBOSE) != 0) {
            CustomLog.v(tag, msg);
        }

        return ret;
    }

    public static int v(String tag, Throwable tr) {
        int ret = 0;
        if (IS_DEBUG) {
            // A Throwable on its own is logged as its stack trace string on both outputs.
            ret = Log.v(tag, Log.getStackTraceString(tr));
        }
        if ((level & FLAG_VERBOSE) != 0) {
            CustomLog.v(tag, Log.getStackTraceString(tr));
        }
        return ret;

    }


    public static int v(String tag, String msg, Throwable tr){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.v(tag, msg, tr);
        }
        if ((level & FLAG_VERBOSE) != 0) {
            CustomLog.v(tag, msg + Log.getStackTraceString(tr));
        }

        return ret;
    }

    public static int d(String tag, String msg){
        int ret =0 ;
        if (IS_DEBUG) {
            ret = Log.d(tag, msg);
        }

        if ((level & FLAG_DEBUG) != 0) {
            CustomLog.d(tag, msg);
        }
        return ret;
    }
    public static int d(String tag, Throwable tr){
        int ret =0 ;
        if (IS_DEBUG) {
            ret = Log.d(tag, Log.getStackTraceString(tr));
        }
        if ((level & FLAG_DEBUG) != 0) {
            CustomLog.d(tag, Log.getStackTraceString(tr));
        }
        return ret;

    }

    public static int d(String tag, String msg, Throwable tr){
        int ret =0;
        if (IS_DEBUG) {
            // Logcat gets only msg here, and the stack trace goes only to CustomLog, appended to
            // msg. The same split holds for the i, w and e overloads taking msg and tr, while v
            // also passes tr to logcat.
            ret = Log.d(tag, msg);
        }
        if ((level & FLAG_DEBUG) != 0) {
            CustomLog.d(tag, msg + Log.getStackTraceString(tr));
        }

        return ret;
    }

    public static int i(String tag, String msg){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.i(tag, msg);
        }
        if ((level & FLAG_INFO) != 0) {
            CustomLog.i(tag, msg);
        }

        return ret;
    }

    public static int i(String tag, Throwable tr){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.i(tag, Log.getStackTraceString(tr));
        }
        if ((level & FLAG_INFO) != 0) {
            CustomLog.i(tag, Log.getStackTraceString(tr));
        }

        return ret;
    }

    public static int i(String tag, String msg, Throwable tr){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.i(tag, msg);
        }
        if ((level & FLAG_INFO) != 0) {
            CustomLog.i(tag, msg + Log.getStackTraceString(tr));
        }

        return ret;
    }

    public static int w(String tag, String msg){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.w(tag, msg);
        }

        if ((level & FLAG_WARN) != 0) {
            CustomLog.w(tag, msg);
        }

        return ret;
    }

    public static int w(String tag, String msg, Throwable tr){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.w(tag, msg);
        }

        if ((level & FLAG_WARN) != 0) {
            CustomLog.w(tag, msg + Log.getStackTraceString(tr));
        }

        return ret;
    }

    public static int w(String tag, Throwable tr){
        int ret = 0;
        if (IS_DEBUG) {
            ret = Log.w(tag, Log.getStackTraceString(tr));
        }

        if ((level & FLAG_WARN) != 0) {
            CustomLog.w(tag, Log.getStackTraceString(tr));
        }

        return ret;
    }



    public static int e(String tag, String msg){
        int ret =0;
        if (IS_DEBUG) {
            ret = Log.e(tag, msg);
        }
        if ((level & FLAG_ERROR) != 0) {
            CustomLog.e(tag, msg);
        }
        return ret;
    }

    public static int e(String tag, String msg, Throwable tr){
        int ret =0;
        if (IS_DEBUG) {
            ret = Log.e(tag, msg);
        }
        if ((level & FLAG_ERROR) != 0) {
            CustomLog.e(tag, msg + Log.getStackTraceString(tr));
        }
        return ret;
    }

    public static int e(String tag, Throwable tr){
        int ret =0;
        if (IS_DEBUG) {
            ret = Log.e(tag, Log.getStackTraceString(tr));
        }
        if ((level & FLAG_ERROR) != 0) {
            CustomLog.e(tag, Log.getStackTraceString(tr));
        }
        return ret;
    }


}
