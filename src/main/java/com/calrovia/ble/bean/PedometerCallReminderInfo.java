/*
 * Holds the settings for an incoming call reminder, exposed through getters only.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.VibrationMode;

/**
 * Incoming call reminder of a pedometer.
 */
public class PedometerCallReminderInfo {
	/**
	 * A raw int code; this class does not map it to any meaning.
	 */
	private int remindType;
	private int vibrationDelay;
	private int vibrationTime;
	/**
	 * The mode is stored alongside two separate intensity values; nothing here checks that they
	 * agree with each other.
	 */
	private VibrationMode vibrationMode;
	private int vibrationIntensity1;
	private int vibrationIntensity2;

	public int getRemindType() {
		return remindType;
	}

	public int getVibrationDelay() {
		return vibrationDelay;
	}

	public int getVibrationTime() {
		return vibrationTime;
	}

	public VibrationMode getVibrationMode() {
		return vibrationMode;
	}

	public int getVibrationIntensity1() {
		return vibrationIntensity1;
	}

	public int getVibrationIntensity2() {
		return vibrationIntensity2;
	}
}
