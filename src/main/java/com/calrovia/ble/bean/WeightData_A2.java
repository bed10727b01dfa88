/*
 * Holds one weight scale reading of the A2 protocol, filled through setters. The device
 * identifiers are write-only here, and the body composition values are meaningful only when
 * hasAppendMeasurement is set. No setter checks or derives any other field.
 */
package com.calrovia.ble.bean;

/**
 * Weight scale reading of the A2 protocol; the append measurement adds body composition.
 */
public class WeightData_A2 {
	private String deviceId;
	private String deviceSn;
	private String broadcastId;
	private String date;
	private double weight;
	/**
	 * User slot on the scale, stored as given with no bounds check.
	 */
	private int userNo;
	/**
	 * Stored as given; nothing here derives body composition from it.
	 */
	private double resistance_2;
	/**
	 * impedanceStatus and weightStatus are raw codes that this class does not decode.
	 */
	private int impedanceStatus;
	private int weightStatus;
	/**
	 * Gates the body composition fields below. When false, they keep whatever was last set, 0 by
	 * default.
	 */
	private boolean hasAppendMeasurement;
	/**
	 * The ratios, bone density and basal metabolism are stored exactly as set; none of them is
	 * computed or range-checked here.
	 */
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

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public int getUserNo() {
		return userNo;
	}

	public void setUserNo(int userNo) {
		this.userNo = userNo;
	}

	public double getResistance_2() {
		return resistance_2;
	}

	public void setResistance_2(double resistance_2) {
		this.resistance_2 = resistance_2;
	}

	public int getImpedanceStatus() {
		return impedanceStatus;
	}

	public void setImpedanceStatus(int impedanceStatus) {
		this.impedanceStatus = impedanceStatus;
	}

	public int getWeightStatus() {
		return weightStatus;
	}

	public void setWeightStatus(int weightStatus) {
		this.weightStatus = weightStatus;
	}

	public boolean isHasAppendMeasurement() {
		return hasAppendMeasurement;
	}

	public void setHasAppendMeasurement(boolean hasAppendMeasurement) {
		this.hasAppendMeasurement = hasAppendMeasurement;
	}

	public double getBodyFatRatio() {
		return bodyFatRatio;
	}

	public void setBodyFatRatio(double bodyFatRatio) {
		this.bodyFatRatio = bodyFatRatio;
	}

	public double getBodyWaterRatio() {
		return bodyWaterRatio;
	}

	public void setBodyWaterRatio(double bodyWaterRatio) {
		this.bodyWaterRatio = bodyWaterRatio;
	}

	public double getMuscleMassRatio() {
		return muscleMassRatio;
	}

	public void setMuscleMassRatio(double muscleMassRatio) {
		this.muscleMassRatio = muscleMassRatio;
	}

	public double getBoneDensity() {
		return boneDensity;
	}

	public void setBoneDensity(double boneDensity) {
		this.boneDensity = boneDensity;
	}

	public double getBasalMetabolism() {
		return basalMetabolism;
	}

	public void setBasalMetabolism(double basalMetabolism) {
		this.basalMetabolism = basalMetabolism;
	}
}
