package com.calrovia.ble.bean.constant;

/**
 * Time format of a device.
 */
public enum HourSystem {
	HOUR_24(0), HOUR_12(1);

	private final int command;

	HourSystem(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
