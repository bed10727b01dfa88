/*
 * Answers whether the calling process or this app holds a permission; a null context counts as not
 * granted.
 */
package com.calrovia.ble.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission checks.
 */
public final class PermissionUtil {

	private PermissionUtil() {
	}

	public static boolean checkPermission(Context context, String permission) {
		return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
