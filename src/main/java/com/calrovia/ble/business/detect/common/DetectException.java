package com.calrovia.ble.business.detect.common;

/**
 * Exception reported to the app's OnConnectExceptionListener.
 */
public enum DetectException {
	BLUETOOTH_EXCEPTION, BLUETOOTH_UNAVAILIABLE, CONNECT_EXCEPTION, ABNORMAL_DISCONNECT_EXCEPTION, FREQUENTLY_DISCONNECT_EXCEPTION
}
