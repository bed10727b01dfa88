package com.calrovia.weidong.lzsimplenetlibs.common;

import android.content.Context;

/**
 * The application context, set when the SDK is initialized.
 */
public final class AppContextHolder {

	private static Context context;

	private AppContextHolder() {
	}

	public static void setContext(Context context) {
		AppContextHolder.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
