/*
 * Carries an A6 scale's init exchange in two halves. The six-flag constructor records which
 * settings the scale asked for, and the setters fill in the answer. Each setter for MTU, UTC, time
 * zone or time stamp also sets its flag to true, so a flag ends up meaning asked for or answered.
 * Flags are read through is-methods and values through get-methods with the same stem, for example
 * isMtu against getMtu.
 */
package com.calrovia.ble.bean;

/**
 * Init request of an A6 scale (which settings it wants) and the values answered to it.
 */
public class WeightInitForA6 {
	private boolean mtu;
	private int mtuValue;
	private boolean slaveLatency;
	private int slaveLatencyValue;
	private boolean supervisoryTimeOut;
	private int supervisoryTimeOutValue;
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

	public boolean isMtu() {
		return mtu;
	}

	public boolean isSlaveLatency() {
		return slaveLatency;
	}

	public boolean isSupervisoryTimeOut() {
		return supervisoryTimeOut;
	}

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

	/**
	 * The flags of a received init request.
	 */
	public WeightInitForA6(boolean mtu, boolean slaveLatency, boolean supervisoryTimeOut, boolean settingUtc, boolean settingTimeZone, boolean settingTimeStamp) {
		this.mtu = mtu;
		this.slaveLatency = slaveLatency;
		this.supervisoryTimeOut = supervisoryTimeOut;
		this.settingUtc = settingUtc;
		this.settingTimeZone = settingTimeZone;
		this.settingTimeStamp = settingTimeStamp;
	}

	public WeightInitForA6() {
	}

	/**
	 * Returns the MTU number held in mtuValue, not the flag that isMtu reports.
	 */
	public int getMtu() {
		return mtuValue;
	}

	/**
	 * Setting a value also raises the flag, so isMtu is true afterwards even if the request had it
	 * false.
	 */
	public void setMtu(int mtu) {
		this.mtu = true;
		this.mtuValue = mtu;
	}

	public int getSlaveLatency() {
		return slaveLatencyValue;
	}

	public int getSupervisoryTimeOut() {
		return supervisoryTimeOutValue;
	}

	public void setUtc(int utc) {
		this.settingUtc = true;
		this.utc = utc;
	}

	public void setTimeZone(int timeZone) {
		this.settingTimeZone = true;
		this.timeZone = timeZone;
	}

	/**
	 * Raises the flag and stores all six parts in one call. No range is checked, so a month of 13
	 * is kept as given.
	 */
	public void setTimeStamp(int year, int month, int day, int hour, int min, int second) {
		this.settingTimeStamp = true;
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.min = min;
		this.second = second;
	}
}
