/*
 * Kinds of encouragement target, each carrying the number getCommand returns, from 1 for steps to
 * 3 for distance.
 */
package com.calrovia.ble.bean.constant;

/**
 * Target kind of an encouragement.
 */
public enum PedometerEncourageType {
	STEP(1), CALORIE(2), DISTANCE(3);

	private final int command;

	PedometerEncourageType(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
