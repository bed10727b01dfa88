/*
 * Describes one pedometer event reminder: its slot index, command, text, time, repeat days and
 * vibration settings. It is read-only and has no setters.
 */
package com.calrovia.ble.bean;

import java.util.List;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ReminderType;
import com.calrovia.ble.bean.constant.VibrationMode;
import com.calrovia.ble.bean.constant.WeekDay;

/**
 * Event reminder of a pedometer.
 */
public class PedometerEventReminder {
	/**
	 * Slot number of the reminder; nothing here bounds it.
	 */
	private int index;
	/**
	 * The packet command the reminder is sent with, kept as its own field rather than derived from
	 * reminderType.
	 */
	private PacketProfile packetCmd;
	private boolean enable;
	private ReminderType reminderType;
	private String reminderContent;
	/**
	 * The time is split into hour and min ints, unlike PedometerAlarmClock's "HH:mm" string;
	 * neither value is range-checked.
	 */
	private int hour;
	private int min;
	/**
	 * May be null, and the getter hands out the stored list itself.
	 */
	private List<WeekDay> repeatDay;
	private VibrationMode vibrationMode;
	private int vibrationDuration;
	private int vibrationIntensity1;
	private int vibrationIntensity2;

	public int getIndex() {
		return index;
	}

	public PacketProfile getPacketCmd() {
		return packetCmd;
	}

	public boolean isEnable() {
		return enable;
	}

	public ReminderType getReminderType() {
		return reminderType;
	}

	public String getReminderContent() {
		return reminderContent;
	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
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
