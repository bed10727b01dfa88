package com.calrovia.ble.bean.constant;

/**
 * Result code a device sends at the end of unbinding.
 */
public enum UnbindResultsStatus {
	SUCCESS(0), FAILURE(1);

	private final int code;

	UnbindResultsStatus(int code) {
		this.code = code;
	}

	/**
	 * The constant for a received code, or null for an unknown code.
	 */
	public static UnbindResultsStatus getValue(int code) {
		for (UnbindResultsStatus result : values()) {
			if (result.code == code) {
				return result;
			}
		}
		return null;
	}
}
