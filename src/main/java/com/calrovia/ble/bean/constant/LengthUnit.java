package com.calrovia.ble.bean.constant;

/**
 * Distance unit of a device.
 */
public enum LengthUnit {
	KILOMETER(0), MILE(1);

	private final int command;

	LengthUnit(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
