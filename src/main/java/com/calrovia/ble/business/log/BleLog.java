package com.calrovia.ble.business.log;

import android.util.Log;

/**
 * Debug log of the SDK. Level 1 is an error or a result, 2 a state, 3 a detail; details are
 * dropped while a firmware image is being transferred.
 */
public final class BleLog {

	private static final String TAG = "LS-BLE";

	private static volatile boolean transferring;

	private BleLog() {
	}

	public static void log(Object source, String message, int level) {
		if (level >= 3 && transferring) {
			return;
		}
		String text = (source == null ? "" : "[" + tagOf(source) + "] ") + message;
		if (level <= 1) {
			Log.e(TAG, text);
		} else if (level == 2) {
			Log.i(TAG, text);
		} else {
			Log.d(TAG, text);
		}
	}

	private static String tagOf(Object source) {
		return source instanceof Class ? ((Class) source).getSimpleName() : source.getClass().getSimpleName();
	}

	public static void print(Object source, String message, int level) {
		log(source, message, level);
	}

	public static void logMessage(Object source, String message, int level) {
		log(source, message, level);
	}

	public static void printLog(Object source, String message, int level) {
		log(source, message, level);
	}

	public static void write(Object source, String message, int level) {
		log(source, message, level);
	}

	/** Details are dropped from here until endTransfer. */
	public static void beginTransfer() {
		transferring = true;
	}

	public static void endTransfer() {
		transferring = false;
	}

	public static void startBatch() {
		beginTransfer();
	}

	public static void endBatch() {
		endTransfer();
	}
}
