/*
 * Holds time settings for an A6 scale as three flag-guarded groups: a UTC value, a time zone, and
 * a date-time split into year through second. Readers check each isSetting flag before using that
 * group's values. The same groups and names appear in WeightInitForA6.
 */
package com.calrovia.ble.bean;

/**
 * Time settings pushed to an A6 scale; only the flagged parts are sent.
 */
public class WeightScaleTime {
	private boolean settingUtc;
	private int utc;
	private boolean settingTimeZone;
	private int timeZone;
	private boolean settingTimeStamp;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int min;
	private int second;

	public boolean isSettingUtc() {
		return settingUtc;
	}

	public int getUtc() {
		return utc;
	}

	public boolean isSettingTimeZone() {
		return settingTimeZone;
	}

	public int getTimeZone() {
		return timeZone;
	}

	/**
	 * When this is false, year through second are not meant to be read.
	 */
	public boolean isSettingTimeStamp() {
		return settingTimeStamp;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMin() {
		return min;
	}

	public int getSecond() {
		return second;
	}
}
