package com.calrovia.ble.bean;

/**
 * Work status pushed to a pedometer.
 */
public class PedometerControlStatus {
	private int workStaus;

	public int getWorkStaus() {
		return workStaus;
	}
}
