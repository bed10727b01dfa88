package com.calrovia.ble.bean.constant;

/**
 * Device user slot to bind to; the command is the slot number sent to the device.
 */
public enum BindUserState {
	USER1(1);

	private final int command;

	BindUserState(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
