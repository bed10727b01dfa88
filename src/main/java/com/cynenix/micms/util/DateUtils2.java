/*
 * Date helpers that format the current time or a given date with fixed patterns. All "now" values
 * go through currentDate, which clamps any clock year before 2000 up to 2000. Record folder names
 * are built from compactDate and compactTime, by way of TimeUtils.
 */
package com.cynenix.micms.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {

	public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String DATE_TIME_SLASH_PATTERN = "yyyy/MM/dd HH:mm:ss";

	public static String DATE_PATTERN = "yyyy-MM-dd";

	private static String COMPACT_DATE_PATTERN = "yyyyMMdd";

	private static String COMPACT_TIME_PATTERN = "HHmmss";

	private static String TIME_PATTERN = "HH:mm:ss";

	public static String today() {
		return new SimpleDateFormat(DATE_PATTERN).format(new Date());
	}

	public static String formatNowWithPattern(String pattern) {
		// Takes the locale's default date format and then replaces its pattern, so only its locale
		// symbols remain in effect.
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyPattern(pattern);
		return sdf.format(DateUtils2.currentDate());
	}

	public static String formatDateTime(Date datetime) {
		// A null date falls back to the current, clamped time instead of failing.
		if (datetime == null) {
			return formatNowWithPattern(DATE_TIME_PATTERN);
		}
		SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
		sdf.applyPattern(DATE_TIME_PATTERN);
		return sdf.format(datetime);
	}

	public static String currentTime() {
		return new SimpleDateFormat(TIME_PATTERN).format(new Date());
	}

	public static String compactDate(Date date) {
		return new SimpleDateFormat(COMPACT_DATE_PATTERN).format(date);
	}

	public static String compactTime(Date date) {
		return new SimpleDateFormat(COMPACT_TIME_PATTERN).format(date);
	}

	public static Date currentDate() {
		Calendar cal = Calendar.getInstance();
		// Only the year is raised; month, day and time of day are kept from the device clock.
		if (cal.get(Calendar.YEAR) < 2000) {
			cal.set(Calendar.YEAR, 2000);
		}
		return cal.getTime();

	}

}
