/*
 * The two screen orientations, with 0 for horizontal and 1 for vertical as getCommand returns.
 */
package com.calrovia.ble.bean.constant;

/**
 * Screen orientation of a pedometer.
 */
public enum PedometerScreenMode {
	HORIZONTAL(0), VERTICAL(1);

	private final int command;

	PedometerScreenMode(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
