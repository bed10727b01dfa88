/*
 * Holds a one-night sleep summary filled through setters. Several fields (the start and end times,
 * timeWakeUp and avgLevel) can be set but not read back here.
 */
package com.calrovia.ble.bean;

/**
 * Sleep summary of one night.
 */
public class SleepData {
	/**
	 * Stored as a long with no unit conversion; the class has no getter for it or for endTime.
	 */
	private long startTime;
	private long endTime;
	/**
	 * Stored as a string, one status per character, which getSleepStatusArray splits apart.
	 */
	private String sleepStatus;
	/**
	 * The deep sleep, somnolence and wake-up counts are stored independently; nothing checks that
	 * they add up.
	 */
	private int deepSleep;
	private int somnolence;
	private int wakeUp;
	private int timeWakeUp;
	private int avgLevel;

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getSleepStatus() {
		return sleepStatus;
	}

	public void setSleepStatus(String sleepStatus) {
		this.sleepStatus = sleepStatus;
	}

	public int getDeepSleep() {
		return deepSleep;
	}

	public void setDeepSleep(int deepSleep) {
		this.deepSleep = deepSleep;
	}

	public int getSomnolence() {
		return somnolence;
	}

	public void setSomnolence(int somnolence) {
		this.somnolence = somnolence;
	}

	public int getWakeUp() {
		return wakeUp;
	}

	public void setWakeUp(int wakeUp) {
		this.wakeUp = wakeUp;
	}

	public void setTimeWakeUp(int timeWakeUp) {
		this.timeWakeUp = timeWakeUp;
	}

	public void setAvgLevel(int avgLevel) {
		this.avgLevel = avgLevel;
	}

	public char[] getSleepStatusArray() {
		// Returns a new array on every call, so changes to the result do not affect the field. A
		// null status yields an empty array rather than null.
		return sleepStatus == null ? new char[0] : sleepStatus.toCharArray();
	}
}
