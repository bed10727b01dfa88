/*
 * Returns true for null, for the empty string, and for whitespace-only input, since the value is
 * trimmed before the comparison.
 */
package com.cynenix.micms.util;

public class StringUtils2 {

    public static boolean isEmpty(String s) {
        if (s == null || "".equals(s.trim())) {
            return true;
        }
        return false;
    }
}
