package com.calrovia.ble.bean.constant;

/**
 * Heart rate detection mode of a pedometer.
 */
public enum HeartRateDetectionMode {
	TURN_OFF(0), TURN_ON(1), INTELLIGENT(2);

	private final int command;

	HeartRateDetectionMode(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
