/*
 * A plain mutable holder for one glucose reading, filled through setters and read through getters;
 * no field is checked or derived.
 */
package com.calrovia.ble.bean;

/**
 * One blood glucose reading.
 */
public class BloodGlucoseData {
	private String deviceId;
	private String broadcastId;
	/**
	 * concentration carries no unit of its own; unit says which one applies, and toString prints
	 * the two side by side.
	 */
	private float concentration;
	private String unit;
	/**
	 * Kept as a string, in whatever format the setter is given.
	 */
	private String date;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBroadcastId() {
		return broadcastId;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public float getConcentration() {
		return concentration;
	}

	public void setConcentration(float concentration) {
		this.concentration = concentration;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "BloodGlucoseData [concentration=" + concentration + " " + unit + ", date=" + date + "]";
	}
}
