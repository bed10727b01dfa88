package com.calrovia.ble.tools;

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
		int year = TimeUtils.getYear();
		return new byte[] { (byte) (year >> 8), (byte) year, (byte) TimeUtils.getMonth(), (byte) TimeUtils.getDay(),
				(byte) TimeUtils.getHour(), (byte) TimeUtils.getMinute(), (byte) TimeUtils.getSecond() };
	}
}
