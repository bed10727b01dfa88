package com.calrovia.ble.bean.constant;

/**
 * Clock face of a pedometer.
 */
public enum DialPeaceStyle {
	DIAL_1(1), DIAL_2(2);

	private final int command;

	DialPeaceStyle(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
