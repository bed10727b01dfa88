package com.calrovia.ble.bean;

import java.util.Calendar;

/**
 * Value of the Bluetooth current time characteristic (0x2A2B).
 */
public final class CurrentTime {

	private CurrentTime() {
	}

	/**
	 * The phone's local time: year (little endian), month, day, hour, minute, second, day of week
	 * (Monday 1), fractions and adjust reason.
	 */
	public static byte[] getCurrentTime() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
		return new byte[] { (byte) year, (byte) (year >> 8), (byte) (now.get(Calendar.MONTH) + 1),
				(byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
				(byte) now.get(Calendar.SECOND), (byte) dayOfWeek, 0, 0 };
	}
}
