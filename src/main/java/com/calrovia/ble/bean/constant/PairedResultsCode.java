package com.calrovia.ble.bean.constant;

/**
 * Result code a device sends at the end of pairing.
 */
public enum PairedResultsCode {
	SUCCESS(0), FAILURE(1), USER_FULL(2), REFUSED(3);

	private final int code;

	PairedResultsCode(int code) {
		this.code = code;
	}

	/**
	 * The constant for a received code, or null for an unknown code.
	 */
	public static PairedResultsCode getValue(int code) {
		for (PairedResultsCode result : values()) {
			if (result.code == code) {
				return result;
			}
		}
		return null;
	}
}
