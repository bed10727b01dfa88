/*
 * A mutable record for one blood pressure reading: the values, the device's identity, the time in
 * three forms, and a BPMeasurementStatus such as parseA6Status builds. Every field is set and read
 * through plain accessors with no checks, so any value a caller passes is stored as it is.
 */
package com.calrovia.ble.bean;

/**
 * One blood pressure reading. Pressures are in the unit the cuff selected (deviceSelectedUnit), pulse in beats per minute.
 */
public class BloodPressureData {
	private String deviceId;
	private String deviceSn;
	private String broadcastId;
	/**
	 * Pressures are floats, so fractional readings survive without rounding.
	 */
	private float systolic;
	private float diastolic;
	private float meanArterialPressure;
	private float pulseRate;
	private String deviceSelectedUnit;
	/**
	 * date, utc and timeStamp are three separate time fields; nothing keeps them consistent, so
	 * code that sets one must set the others itself.
	 */
	private String date;
	private long utc;
	private String timeStamp;
	/**
	 * A single signed byte, so the zone can only hold values from -128 to 127.
	 */
	private byte timzone;
	/**
	 * An int user slot, separate from the deviceId and deviceSn strings.
	 */
	private int userId;
	private int remainCount;
	private int battery;
	/**
	 * Stays null until set; string concatenation in toString then prints "null" for status.
	 */
	private BPMeasurementStatus measurementStatus;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public String getBroadcastId() {
		return broadcastId;
	}

	public void setBroadcastId(String broadcastId) {
		this.broadcastId = broadcastId;
	}

	public float getSystolic() {
		return systolic;
	}

	public void setSystolic(float systolic) {
		this.systolic = systolic;
	}

	public float getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(float diastolic) {
		this.diastolic = diastolic;
	}

	public float getMeanArterialPressure() {
		return meanArterialPressure;
	}

	public void setMeanArterialPressure(float meanArterialPressure) {
		this.meanArterialPressure = meanArterialPressure;
	}

	public float getPulseRate() {
		return pulseRate;
	}

	public void setPulseRate(float pulseRate) {
		this.pulseRate = pulseRate;
	}

	public String getDeviceSelectedUnit() {
		return deviceSelectedUnit;
	}

	public void setDeviceSelectedUnit(String deviceSelectedUnit) {
		this.deviceSelectedUnit = deviceSelectedUnit;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getUtc() {
		return utc;
	}

	public void setUtc(long utc) {
		this.utc = utc;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public byte getTimzone() {
		return timzone;
	}

	public void setTimzone(byte timzone) {
		this.timzone = timzone;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getRemainCount() {
		return remainCount;
	}

	public void setRemainCount(int remainCount) {
		this.remainCount = remainCount;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public BPMeasurementStatus getMeasurementStatus() {
		return measurementStatus;
	}

	public void setMeasurementStatus(BPMeasurementStatus measurementStatus) {
		this.measurementStatus = measurementStatus;
	}

	@Override
	public String toString() {
		// Leaves out deviceId, deviceSn, utc, timeStamp, timzone and remainCount, so two readings
		// that differ only in those fields print the same.
		return "BloodPressureData [systolic=" + systolic + ", diastolic=" + diastolic + ", meanArterialPressure=" + meanArterialPressure
				+ ", pulseRate=" + pulseRate + ", unit=" + deviceSelectedUnit + ", date=" + date + ", userId=" + userId
				+ ", battery=" + battery + ", status=" + measurementStatus + ", broadcastId=" + broadcastId + "]";
	}
}
