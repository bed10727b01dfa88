/*
 * Describes a pedometer's sedentary reminder: the switch, the idle time, the active window, repeat
 * days and vibration settings. It is exposed read-only through getters.
 */
package com.calrovia.ble.bean;

import java.util.List;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;

/**
 * Sedentary reminder of a pedometer.
 */
public class PedometerSedentaryInfo {
	private boolean enableSedentaryReminder;
	/**
	 * A bare int with no unit or range check in this class.
	 */
	private int enableSedentaryTime;
	/**
	 * The window bounds are strings, neither parsed nor compared here.
	 */
	private String reminderStartTime;
	private String reminderEndTime;
	/**
	 * May be null; the getter returns the stored list, not a copy.
	 */
	private List<WeekDay> repeatDay;
	private VibrationMode vibrationMode;
	private int vibrationDuration;
	private int vibrationIntensity1;
	private int vibrationIntensity2;

	public boolean isEnableSedentaryReminder() {
		return enableSedentaryReminder;
	}

	public int getEnableSedentaryTime() {
		return enableSedentaryTime;
	}

	public String getReminderStartTime() {
		return reminderStartTime;
	}

	public String getReminderEndTime() {
		return reminderEndTime;
	}

	public List<WeekDay> getRepeatDay() {
		return repeatDay;
	}

	public VibrationMode getVibrationMode() {
		return vibrationMode;
	}

	public int getVibrationDuration() {
		return vibrationDuration;
	}

	public int getVibrationIntensity1() {
		return vibrationIntensity1;
	}

	public int getVibrationIntensity2() {
		return vibrationIntensity2;
	}
}
