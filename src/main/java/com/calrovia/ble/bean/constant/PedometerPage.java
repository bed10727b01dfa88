/*
 * Pages a pedometer screen shows, numbered from 0 for time to 4 for heart rate, as getCommand
 * returns.
 */
package com.calrovia.ble.bean.constant;

/**
 * Screen page of a pedometer.
 */
public enum PedometerPage {
	TIME(0), STEP(1), CALORIE(2), DISTANCE(3), HEART_RATE(4);

	private final int command;

	PedometerPage(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
