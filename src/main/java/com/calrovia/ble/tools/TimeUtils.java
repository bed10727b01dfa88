package com.calrovia.ble.tools;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Parts of the phone's current local time, and the time zone byte devices take.
 */
public final class TimeUtils {

	private TimeUtils() {
	}

	/** Offset of the zone now, in quarter hours, as two hex digits (one byte). */
	public static String formatTimeZone(TimeZone timeZone) {
		int quarters = timeZone.getOffset(System.currentTimeMillis()) / (15 * 60 * 1000);
		return String.format("%02X", quarters & 0xFF);
	}

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	public static int getSecond() {
		return Calendar.getInstance().get(Calendar.SECOND);
	}
}
