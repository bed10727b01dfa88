/*
 * Formats and parses dates with fixed patterns. It builds a new SimpleDateFormat on each call,
 * because a shared instance of that class is not thread-safe.
 */
package com.cynenix.micms.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

	public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String DATE_TIME_SLASH_PATTERN = "yyyy/MM/dd HH:mm:ss";

	public static String DATE_PATTERN = "yyyy-MM-dd";

	public static String COMPACT_DATE_PATTERN = "yyyyMMdd";

	public static String COMPACT_TIME_PATTERN = "HHmmss";

	public static String formatDateTime(Date datetime) {
		// A null date gives an empty string here, while DateUtils2.formatDateTime gives the
		// current time instead.
		if (datetime == null) {
			return "";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
		return dateFormat.format(datetime);
	}

	public static Date parseDate(String value, String pattern) {
		// Input that StringUtils2.isEmpty reports as empty gives null. Text that does not match
		// the pattern also gives null, after its stack trace is printed, so callers must handle
		// null.
		if (StringUtils2.isEmpty(value)){
			return null;
		}
		SimpleDateFormat fmt = new SimpleDateFormat(pattern);
		try {
			return fmt.parse(value);
		}catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
