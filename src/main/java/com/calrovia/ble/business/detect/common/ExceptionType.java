package com.calrovia.ble.business.detect.common;

/**
 * Connection problem found by the detector; the code is what an ExcepetionRecord keeps.
 */
public enum ExceptionType {
	CONNECT_FAILURE(1), CONNECT_FAILURE_WITH_SCAN_RESULT(2), CONNECT_FAILURE_WITHOUT_SCAN_RESULT(3),
	ABNORMAL_DISCONNECTED(4), FREQUENTLY_DISCONNECTED(5), GATT_RESOURCE_BLOCKING(6);

	private final int code;

	ExceptionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
