package com.calrovia.ble.bean;

/**
 * Swimming pool length of a pedometer.
 */
public class PedometerSwimmingInfo {
	private int poolLength;

	public int getPoolLength() {
		return poolLength;
	}
}
