package com.calrovia.ble.bean.constant;

/**
 * Sex of a user; the command is the byte written to the device.
 */
public enum SexType {
	MALE(1), FEMALE(2);

	private final int command;

	SexType(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
