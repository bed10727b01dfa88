/*
 * Holds one kitchen scale weight with its device identifiers and date, set field by field.
 */
package com.calrovia.ble.bean;

/**
 * One kitchen scale reading in grams.
 */
public class KitchenScaleData {
	/**
	 * The device identifiers have setters only, so they can be stored but not read back from this
	 * class.
	 */
	private String deviceId;
	private String deviceSn;
	private double weight;
	private String date;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// Prints only weight and date; the device identifiers are left out of the text.
		return "KitchenScaleData [weight=" + weight + ", date=" + date + "]";
	}
}
