/*
 * Holds the night mode window as separate start and end hours and minutes. Nothing here checks
 * ranges or that the end falls after the start.
 */
package com.calrovia.ble.bean;

/**
 * Night mode hours of a pedometer.
 */
public class PedometerNightMode {
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;

	public int getStartHour() {
		return startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}
}
