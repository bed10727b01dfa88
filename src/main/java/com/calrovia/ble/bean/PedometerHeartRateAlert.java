package com.calrovia.ble.bean;

/**
 * Heart rate alert range of a pedometer.
 */
public class PedometerHeartRateAlert {
	private boolean enable;
	private int minHeartRate;
	private int maxHeartRate;

	public boolean isEnable() {
		return enable;
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}
}
