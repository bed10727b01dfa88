package com.calrovia.ble.bean.constant;

/**
 * Input the SDK asks the app for while pairing.
 */
public enum OperationCommand {
	CMD_DEVICE_ID(1), CMD_PAIRED_CONFIRM(2), CMD_RANDOM_NUMBER(3);

	private final int value;

	OperationCommand(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
