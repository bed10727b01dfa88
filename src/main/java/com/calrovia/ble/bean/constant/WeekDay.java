package com.calrovia.ble.bean.constant;

/**
 * Day of the week of a repeating reminder.
 */
public enum WeekDay {
	MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;
}
