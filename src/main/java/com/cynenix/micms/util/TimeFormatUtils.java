/*
 * Formats a count of seconds as MM:SS, or as HH:MM:SS once it reaches an hour, zero-padding each
 * part through padZero.
 */
package com.cynenix.micms.util;

public class TimeFormatUtils {

    /**
     * 格式化持续的时间
     * @param second 持续的秒数
     */
    public static String formatDuration(int second) {

        if (second > 0) {
            String formatTime;
            // Under 3600 seconds the minutes stay below 60, so 125 gives 02:05. 3600 itself takes
            // the hour form.
            if(second / 60 < 60){
                formatTime = padZero(second /60)
                        +":"+padZero(second % 60);
            } else {
                int duration_hour = (second /60) /60;
                int duration_min = (second /60) % 60;
                int duration_sec = second - (duration_hour * 3600) - (duration_min * 60);
                // For 3725 seconds, the hours are 1, the minutes are 62 % 60 = 2, and the seconds
                // are 3725 - 3600 - 120 = 5, giving 01:02:05.
                formatTime = padZero(duration_hour)
                        +":"+padZero(duration_min)
                        +":"+padZero(duration_sec);
            }
            return formatTime;
        } else {
            // Zero and negative inputs both give 00:00.
            return "00:00";
        }
    }

    public static String padZero(int value) {
        // Only values from 0 to 9 get a leading zero. Negatives and values of 10 or more print
        // unchanged.
        return value >= 0 && value < 10 ? "0" + Integer.toString(value) : "" + value;
    }
}
