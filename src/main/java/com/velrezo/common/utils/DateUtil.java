package com.velrezo.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates and times as the screens show and send them.
 */
public class DateUtil {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String modifyTime(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String getNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getCurrentTime(String pattern) {
        return getNow(pattern);
    }

    /** Today, yyyy-MM-dd. */
    public static String StringData() {
        return getNow("yyyy-MM-dd");
    }

    /** Today, yyyy-MM-dd. */
    public static String getDateString() {
        return StringData();
    }

    /** Today, yyyy年MM月dd日. */
    public static String getNYR() {
        return getNow("yyyy年MM月dd日");
    }

    /** Now, year-month-day-hour-minute: yyyy-MM-dd-HH-mm. */
    public static String getNYRSF() {
        return getNow("yyyy-MM-dd-HH-mm");
    }

    public static String getTimeYMD(Date date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd of a time in milliseconds. */
    public static String getDateToString(long millis) {
        return modifyTime(millis, "yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds. */
    public static String getDateToString2(long millis) {
        return modifyTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** HH:mm of a time in milliseconds. */
    public static String getDateToString3(long millis) {
        return modifyTime(millis, "HH:mm");
    }

    /** MM-dd of a time in milliseconds. */
    public static String getDateToString4(long millis) {
        return modifyTime(millis, "MM-dd");
    }

    public static Calendar getCalendarFromStr(String time, String pattern) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /** Seconds as HH:mm:ss. */
    public static String secToTime(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static List<String> next7Days(String pattern) {
        List<String> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            days.add(format(day.getTime(), pattern));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** Today and the six days after it, yyyy-MM-dd. */
    public static List<String> get7date() {
        return next7Days("yyyy-MM-dd");
    }

    /** Today and the six days after it, MM-dd. */
    public static List<String> get7dateMD() {
        return next7Days("MM-dd");
    }

    /** The weekdays of today and the six days after it. */
    public static List<String> get7week() {
        List<String> weeks = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            weeks.add(WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weeks;
    }

    /** Monday and Sunday of the week of day (yyyy-MM-dd). */
    public static List<String> getMondayAndSunday(String day) {
        Calendar calendar = getCalendarFromStr(day, "yyyy-MM-dd");
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String monday = format(calendar.getTime(), "yyyy-MM-dd");
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return new ArrayList<>(Arrays.asList(monday, format(calendar.getTime(), "yyyy-MM-dd")));
    }

    /** "monday,sunday" of this week. */
    public static String getWeak() {
        List<String> week = getMondayAndSunday(StringData());
        return week.get(0) + "," + week.get(1);
    }

    /** A day (yyyy-MM-dd) of the week that lies weeksBack weeks before the week of day. */
    public static String getWeekStartDay(int weeksBack, String day) {
        Calendar calendar = getCalendarFromStr(getMondayAndSunday(day).get(0), "yyyy-MM-dd");
        calendar.add(Calendar.WEEK_OF_YEAR, -weeksBack);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }
}
