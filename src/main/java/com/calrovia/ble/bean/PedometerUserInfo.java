/*
 * Holds a pedometer user's body values, weekly targets and heart rate detection window. It also
 * carries an optional raw byte payload. Only some fields have setters: the calorie, distance and
 * exercise targets, the device id and the product model are read-only. previousDeviceSteps, by
 * contrast, can be set but is never read back here.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerTargetState;

/**
 * Profile of a pedometer user and the weekly target.
 */
public class PedometerUserInfo {
	private String deviceId;
	private String productModel;
	/**
	 * The float body values are stored as given, with no unit conversion or range check.
	 */
	private float height;
	private float weight;
	/**
	 * The target state is kept beside the four weekly targets; this class does not enforce which
	 * of them apply.
	 */
	private PedometerTargetState targetState;
	private int weekTargetSteps;
	private float weekTargetCalories;
	private float weekTargetDistance;
	private float weekTargetExerciseAmount;
	/**
	 * Write-only in this class; there is no getter.
	 */
	private int previousDeviceSteps;
	/**
	 * Only a stored switch; setting it clears nothing by itself.
	 */
	private boolean clearData;
	private boolean enableHeartRateDetect;
	/**
	 * The start and end of the window are free-form strings that are not parsed here.
	 */
	private String disableDetectStartTime;
	private String disableDetectEndTime;
	/**
	 * Has no setter, and the getter returns the array itself, so a caller that changes it changes
	 * this object's copy.
	 */
	private byte[] data;

	public String getDeviceId() {
		return deviceId;
	}

	public String getProductModel() {
		return productModel;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public PedometerTargetState getTargetState() {
		return targetState;
	}

	public void setTargetState(PedometerTargetState targetState) {
		this.targetState = targetState;
	}

	public int getWeekTargetSteps() {
		return weekTargetSteps;
	}

	public void setWeekTargetSteps(int weekTargetSteps) {
		this.weekTargetSteps = weekTargetSteps;
	}

	public float getWeekTargetCalories() {
		return weekTargetCalories;
	}

	public float getWeekTargetDistance() {
		return weekTargetDistance;
	}

	public float getWeekTargetExerciseAmount() {
		return weekTargetExerciseAmount;
	}

	public void setPreviousDeviceSteps(int previousDeviceSteps) {
		this.previousDeviceSteps = previousDeviceSteps;
	}

	public boolean isClearData() {
		return clearData;
	}

	public void setClearData(boolean clearData) {
		this.clearData = clearData;
	}

	public boolean isEnableHeartRateDetect() {
		return enableHeartRateDetect;
	}

	public void setEnableHeartRateDetect(boolean enableHeartRateDetect) {
		this.enableHeartRateDetect = enableHeartRateDetect;
	}

	public String getDisableDetectStartTime() {
		return disableDetectStartTime;
	}

	public void setDisableDetectStartTime(String disableDetectStartTime) {
		this.disableDetectStartTime = disableDetectStartTime;
	}

	public String getDisableDetectEndTime() {
		return disableDetectEndTime;
	}

	public void setDisableDetectEndTime(String disableDetectEndTime) {
		this.disableDetectEndTime = disableDetectEndTime;
	}

	/**
	 * Raw user info bytes, for models (M5) that take them as they are.
	 */
	public byte[] getData() {
		return data;
	}
}
