package com.calrovia.ble.bean;

/**
 * Meaning of the flag of a battery reading.
 */
public final class VoltageState {

	private VoltageState() {
	}

	/**
	 * Bit 0: charging; bit 1: the device sends its own percentage.
	 */
	public static String toString(int flag) {
		return ((flag & 0x01) != 0 ? "charging" : "not charging") + ((flag & 0x02) != 0 ? ", percentage" : ", voltage");
	}
}
