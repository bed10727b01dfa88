package com.calrovia.ble.bean.constant;

/**
 * Kind of flash area read from a device.
 */
public enum FlashInfoType {
	SPORT_DATA(1), LOG_DATA(2);

	private final int value;

	FlashInfoType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
