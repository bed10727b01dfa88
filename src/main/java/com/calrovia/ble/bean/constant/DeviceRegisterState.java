package com.calrovia.ble.bean.constant;

/**
 * Register mode written with a device ID.
 */
public enum DeviceRegisterState {
	NORMAL_UNREGISTER(0);

	private final int command;

	DeviceRegisterState(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
