/*
 * Holds one A3 scale reading as plain fields that whoever parses the packet fills through setters.
 * Most fields have only a setter. The getters cover date, UTC, weight, impedance, the append flag
 * and body fat ratio. No field is checked or derived from another, so each value is just what the
 * last setter stored, and an unset field keeps Java's default of null, zero or false.
 */
package com.calrovia.ble.bean;

/**
 * Weight scale reading of the A3 protocol; impedance above 0 with an append measurement means body fat follows.
 */
public class WeightData_A3 {
	private String deviceId;
	private String deviceSn;
	private String broadcastId;
	private String date;
	/**
	 * utc and date are set separately, and nothing here keeps the two in step.
	 */
	private long utc;
	private double weight;
	private int userId;
	private double impedance;
	private int impedanceStatus;
	private int weightStatus;
	private boolean appendMeasurement;
	private double bodyFatRatio;
	private double bodyWaterRatio;
	private double muscleMassRatio;
	private double boneDensity;
	private double basalMetabolism;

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

	public long getUtc() {
		return utc;
	}

	public void setUtc(long utc) {
		this.utc = utc;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public double getImpedance() {
		return impedance;
	}

	public void setImpedance(double impedance) {
		this.impedance = impedance;
	}

	public void setImpedanceStatus(int impedanceStatus) {
		this.impedanceStatus = impedanceStatus;
	}

	public void setWeightStatus(int weightStatus) {
		this.weightStatus = weightStatus;
	}

	public boolean isAppendMeasurement() {
		return appendMeasurement;
	}

	public void setAppendMeasurement(boolean appendMeasurement) {
		this.appendMeasurement = appendMeasurement;
	}

	public double getBodyFatRatio() {
		return bodyFatRatio;
	}

	public void setBodyFatRatio(double bodyFatRatio) {
		this.bodyFatRatio = bodyFatRatio;
	}

	public void setBodyWaterRatio(double bodyWaterRatio) {
		this.bodyWaterRatio = bodyWaterRatio;
	}

	public void setMuscleMassRatio(double muscleMassRatio) {
		this.muscleMassRatio = muscleMassRatio;
	}

	public void setBoneDensity(double boneDensity) {
		this.boneDensity = boneDensity;
	}

	public void setBasalMetabolism(double basalMetabolism) {
		this.basalMetabolism = basalMetabolism;
	}

	/**
	 * Impedance status of an A2 reading as kept here.
	 */
	public int getImpedanceStatus(int a2Status) {
		// The result is the argument as given, with no mapping applied; the impedanceStatus field
		// stored by setImpedanceStatus is not read here.
		return a2Status;
	}

	/**
	 * Weight status of an A2 reading as kept here.
	 */
	public int getWeightStatus(int a2Status) {
		// Like getImpedanceStatus, this hands back its argument unchanged and does not read
		// weightStatus.
		return a2Status;
	}

	@Override
	public String toString() {
		// Only weight, impedance, body fat ratio and date are printed, so the device IDs, user,
		// statuses and the other body ratios never show in logs.
		return "WeightData_A3 [weight=" + weight + ", impedance=" + impedance + ", bodyFatRatio=" + bodyFatRatio + ", date=" + date + "]";
	}
}
