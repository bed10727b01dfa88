/*
 * Formats durations, dates and times as zero-padded strings. formatDate and formatTime also keep
 * their latest result in the static lastDate and lastTime fields, which are overwritten on every
 * call.
 */
package com.cynenix.micms.util;

import java.util.Date;

public class TimeUtils {

    /**
     * Gives mm:ss below one hour and hh:mm:ss from one hour up. For example, 125 gives "02:05",
     * while 3725 gives 62 minutes, so "01:02:05", where seconds are 3725 - 3600 - 120 = 5. Zero or
     * negative input gives "00:00".
     */
    public static String formatDuration(int durationSecs) {

        if (durationSecs <= 0)
            return "00:00";

        int minutes = durationSecs / 60;

        return minutes < 60 ? padTwoDigits(minutes) + ":"
                + padTwoDigits(durationSecs % 60) : padTwoDigits((minutes / 60))
                + ":" + padTwoDigits(minutes % 60) + ":"
                + padTwoDigits(durationSecs - (minutes / 60 * 3600) - ((minutes % 60) * 60));

    }

    /**
     * Returns yyyyMMdd and stores it in lastDate as a side effect.
     */
    public static String formatDate(Date date) {
        return TimeUtils.lastDate = DateUtils2.compactDate(date);
    }


    public static String formatTime(Date date) {
        return TimeUtils.lastTime = DateUtils2.compactTime(date);
    }

    public static String padTwoDigits(int n) {
        // Only 0 to 9 get a leading zero; negative numbers and numbers of 10 or more are printed
        // unchanged.
        return n >= 0 && n < 10 ? "0" + Integer.toString(n) : "" + n;

    }

    // save the record date info
    public static String lastDate;
    public static String lastTime;
}
