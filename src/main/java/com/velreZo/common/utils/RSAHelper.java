package com.velrezo.common.utils;

/**
 * Text helpers of the web-service replies.
 */
public class RSAHelper {
    private RSAHelper() {
    }

    /** The text between the first start and the end after it, or "" if either is missing. */
    public static String getMiddle(String text, String start, String end) {
        int from = text.indexOf(start);
        if (from < 0) {
            return "";
        }
        from += start.length();
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }
}
