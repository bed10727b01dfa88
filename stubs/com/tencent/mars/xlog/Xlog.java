/*
 * Stand-in for Tencent Mars xlog's Xlog, which no registry serves (a native appender): appends
 * each line, with its level and tag, to a file in the log folder given to appenderOpen.
 */
package com.tencent.mars.xlog;

import com.velrezo.common.utils.log.CustomLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class Xlog implements CustomLog.LogImp {
    private static Writer out;
    private static long maxFileSize = Long.MAX_VALUE;
    private static File file;

    /**
     * The age is ignored, so old files are never removed, unlike in xlog.
     */
    public static void setMaxAliveTime(long seconds) {
    }

    public static void setMaxFileSize(long bytes) {
        maxFileSize = bytes;
    }

    /**
     * Level and pubKey are ignored, so every level is written as plain text, unlike xlog's level
     * filter and encryption.
     */
    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        File dir = new File(logDir);
        dir.mkdirs();
        file = new File(dir, namePrefix + ".xlog");
        try {
            out = new FileWriter(file, true);
        } catch (IOException e) {
            out = null;
        }
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (out == null || file.length() > maxFileSize) {
            return;
        }
        try {
            out.write(level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
        }
    }

    @Override
    public void logV(String tag, String msg) {
        write("V", tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        write("D", tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        write("I", tag, msg);
    }

    @Override
    public void logW(String tag, String msg) {
        write("W", tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        write("E", tag, msg);
    }

    @Override
    public synchronized void appenderFlush(boolean isSync) {
        try {
            if (out != null) out.flush();
        } catch (IOException ignored) {
        }
    }
}
