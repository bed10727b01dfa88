/*
 * Holds one height reading and the identifiers of the device that produced it, filled through
 * setters.
 */
package com.calrovia.ble.bean;

/**
 * One height reading in metres.
 */
public class HeightData {
	/**
	 * Together with deviceSn and broadcastId this can be written but has no getter in this class.
	 */
	private String deviceId;
	private String deviceSn;
	private String broadcastId;
	private double height;
	/**
	 * A free-form string; no date format is parsed or enforced here.
	 */
	private String date;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
