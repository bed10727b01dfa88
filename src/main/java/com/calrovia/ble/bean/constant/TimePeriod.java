package com.calrovia.ble.bean.constant;

/**
 * How long ago an event was, in bands of seconds.
 */
public enum TimePeriod {
	UNKNOWN, PERIOD_5, PERIOD_60, PERIOD_120, PERIOD_300, PERIOD_600, PERIOD_MAX;
}
