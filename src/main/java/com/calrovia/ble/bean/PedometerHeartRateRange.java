/*
 * Holds a min and max heart rate; nothing checks that min is not above max.
 */
package com.calrovia.ble.bean;

/**
 * One heart rate range.
 */
public class PedometerHeartRateRange {
	private int min;
	private int max;

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}
}
