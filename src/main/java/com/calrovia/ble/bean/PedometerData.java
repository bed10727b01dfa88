/*
 * Holds one pedometer record for a time slot, filled field by field through setters. The device
 * identifiers can be set but not read back from this class, and no value is range-checked.
 */
package com.calrovia.ble.bean;

/**
 * Pedometer record: steps, battery and the sleep/intensity levels of one time slot.
 */
public class PedometerData {
	private String deviceId;
	private String deviceSn;
	private String broadcastId;
	private String date;
	private int walkSteps;
	/**
	 * Stored as given; nothing keeps it within 0 to 100.
	 */
	private int batteryPercent;
	/**
	 * Stored as a raw level number with no mapping in this class.
	 */
	private int intensityLevel;
	/**
	 * Stored as a raw int for the slot; it has no link to SleepData's status string.
	 */
	private int sleepStatus;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getWalkSteps() {
		return walkSteps;
	}

	public void setWalkSteps(int walkSteps) {
		this.walkSteps = walkSteps;
	}

	public int getBatteryPercent() {
		return batteryPercent;
	}

	public void setBatteryPercent(int batteryPercent) {
		this.batteryPercent = batteryPercent;
	}

	public int getIntensityLevel() {
		return intensityLevel;
	}

	public void setIntensityLevel(int intensityLevel) {
		this.intensityLevel = intensityLevel;
	}

	public int getSleepStatus() {
		return sleepStatus;
	}

	public void setSleepStatus(int sleepStatus) {
		this.sleepStatus = sleepStatus;
	}
}
