/*
 * Describes one pedometer alarm clock and can turn itself into a device packet through
 * CommandBuilder. The class has no setters or constructor arguments. Each field therefore holds
 * its Java default (false, null or 0) unless it is assigned by other code.
 */
package com.calrovia.ble.bean;

import java.util.Collections;
import java.util.List;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;
import com.calrovia.ble.protocol.CommandBuilder;

/**
 * An alarm clock of a pedometer; time is "HH:mm".
 */
public class PedometerAlarmClock {
	private String deviceId;
	private boolean enableSwitch;
	/**
	 * Kept as text in "HH:mm" form; nothing here parses or checks it.
	 */
	private String time;
	/**
	 * May be null because nothing here initialises it; the getter returns the list itself, not a
	 * copy.
	 */
	private List<WeekDay> repeatDay;
	private VibrationMode vibrationMode;
	private int vibrationDuration;
	private int vibrationIntensity1;
	private int vibrationIntensity2;

	public String getDeviceId() {
		return deviceId;
	}

	public boolean isEnableSwitch() {
		return enableSwitch;
	}

	public String getTime() {
		return time;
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

	/**
	 * The alarm clock packet holding this clock alone.
	 */
	public byte[] getBytes() {
		// Builds a new packet on every call from a one-element immutable list holding this clock.
		// The first argument is passed through to CommandBuilder unchanged.
		return CommandBuilder.buildAlarmClocksPacket(true, Collections.singletonList(this));
	}
}
