package com.calrovia.ble.bean;

/**
 * Sports parameters of a pedometer.
 */
public class PedometerSportsInfo {
	private int distance;
	private int speed;

	public int getDistance() {
		return distance;
	}

	public int getSpeed() {
		return speed;
	}
}
