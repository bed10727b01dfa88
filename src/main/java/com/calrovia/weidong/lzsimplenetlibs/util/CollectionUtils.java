/*
 * Tells whether a collection has at least one element; null counts as empty.
 */
package com.calrovia.weidong.lzsimplenetlibs.util;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class CollectionUtils {

	private CollectionUtils() {
	}

	public static boolean isNotEmpty(Collection collection) {
		return collection != null && !collection.isEmpty();
	}
}
