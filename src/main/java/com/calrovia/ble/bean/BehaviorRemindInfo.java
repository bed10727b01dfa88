package com.calrovia.ble.bean;

/**
 * Behaviour reminder of a pedometer: kind, active hours ("HH:mm") and interval in minutes.
 */
public class BehaviorRemindInfo {
	private int type;
	private boolean enable;
	private String startTime;
	private String endTime;
	private int intervalTime;

	public int getType() {
		return type;
	}

	public boolean isEnable() {
		return enable;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}
}
