package com.calrovia.ble.bean.constant;

/**
 * Answer of the app to a pairing confirmation request.
 */
public enum PairedConfirmState {
	PAIRING_SUCCESS(1), PAIRING_FAILED(0);

	private final int command;

	PairedConfirmState(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
