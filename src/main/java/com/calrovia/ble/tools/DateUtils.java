package com.calrovia.ble.tools;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Current time in the byte forms devices take.
 */
public final class DateUtils {

	private DateUtils() {
	}

	public static String formatTimeZone(TimeZone timeZone) {
		return TimeUtils.formatTimeZone(timeZone);
	}

	/** UTC seconds now, four bytes big endian. */
	public static byte[] getCurrentSecondsBytes() {
		return HexConverter.intToBytes((int) (System.currentTimeMillis() / 1000));
	}

	/** Local time now: year (two bytes big endian), month, day, hour, minute, second. */
	public static byte[] getTimeStampBytes() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		return new byte[] { (byte) (year >> 8), (byte) year, (byte) (now.get(Calendar.MONTH) + 1),
				(byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
				(byte) now.get(Calendar.SECOND) };
	}
}
