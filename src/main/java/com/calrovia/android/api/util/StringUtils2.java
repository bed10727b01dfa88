/*
 * Null-safe emptiness check: a string counts as empty only when it is null or has zero length, so
 * " " is not empty.
 */
package com.calrovia.android.api.util;

public class StringUtils2 {

	public static boolean isEmpty(String value) {
		if (value == null || "".equals(value)) {
			return true;
		}
		return false;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
