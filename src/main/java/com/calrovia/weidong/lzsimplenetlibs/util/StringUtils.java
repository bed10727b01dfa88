package com.calrovia.weidong.lzsimplenetlibs.util;

import java.util.List;

/**
 * String helpers.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/** The items' texts joined with the separator. */
	public static String join(List items, String separator) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			text.append(i == 0 ? "" : separator).append(items.get(i));
		}
		return text.toString();
	}
}
