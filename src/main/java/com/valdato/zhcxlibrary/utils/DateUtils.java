package com.valdato.zhcxlibrary.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and arithmetic. The formats are shared instances: use them on the main thread.
 * "Minute of the day" values count from 00:00 (08:30 is 510).
 */
public class DateUtils {
    public static final SimpleDateFormat DATE_YEAR_MONTH_DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_YEAR_MONTH_DAYS = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_YEAR_MONTH = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    public static final SimpleDateFormat DATE_YEAR_MONTHS = new SimpleDateFormat("yyyy.MM", Locale.CHINA);
    public static final SimpleDateFormat DATE_MONTH_DAY = new SimpleDateFormat("MM月dd", Locale.CHINA);
    public static final SimpleDateFormat DATE_HOURS_MINUTES = new SimpleDateFormat("HH:mm", Locale.CHINA);
    public static final SimpleDateFormat DATE_YEAR_MONTH_DAY_HOURS_MINUTES = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /** Weekday names indexed by Calendar.DAY_OF_WEEK - 1 (Sunday first). */
    public static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** The forms date text arrives in, tried in turn; epoch milliseconds are taken too. */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy-MM", "yyyy.MM.dd HH:mm", "yyyy.MM.dd", "yyyy.MM", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd",
            "HH:mm:ss", "HH:mm"};

    /** Parses text in any of the known forms (or epoch millis); null if none fits. */
    static Date parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        if (s.matches("\\d{9,}")) return new Date(Long.parseLong(s));
        for (String pattern : PATTERNS) {
            Date date = parse(s, new SimpleDateFormat(pattern, Locale.CHINA));
            if (date != null) return date;
        }
        return null;
    }

    /** Parses the whole text with the format (no trailing characters, no rolled-over fields). */
    private static Date parse(String s, SimpleDateFormat format) {
        SimpleDateFormat strict = (SimpleDateFormat) format.clone();
        strict.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = strict.parse(s, pos);
        return date != null && pos.getIndex() == s.length() ? date : null;
    }

    public static String date2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Null when the text does not fit the pattern. */
    public static Date string2Date(String text, String pattern) {
        if (text == null) return null;
        return parse(text.trim(), new SimpleDateFormat(pattern, Locale.CHINA));
    }

    /** Date text in any known form (e.g. "2020-3-5") rewritten in the given format; "" if unreadable. */
    public static String dateStringFormat(String text, SimpleDateFormat format) {
        Date date = parse(text);
        if (date == null && text != null) date = parse(text.trim(), format);
        return date == null ? "" : format.format(date);
    }

    public static String dateStringFormat(String text, String pattern) {
        return dateStringFormat(text, new SimpleDateFormat(pattern, Locale.CHINA));
    }

    /** Epoch milliseconds of the date text (local time); 0 if unreadable. */
    public static long getTimeToMillis(String text) {
        Date date = parse(text);
        return date == null ? 0 : date.getTime();
    }

    public static String getSysDate(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** Now as "HH:mm". */
    public static String getSysHour() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /** Yesterday in the given format. */
    public static String getNowTimebeForOnDay(SimpleDateFormat format) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        return format.format(c.getTime());
    }

    /** Yesterday in the given format (the last day with complete report data). */
    public static String getNowTimebeFor(SimpleDateFormat format) {
        return getNowTimebeForOnDay(format);
    }

    /** Start of the 7-day window that ends on the given day, in the same pattern; "" if unreadable. */
    public static String dateAferStringFormat(String endDate, String pattern) {
        Date end = string2Date(endDate, pattern);
        if (end == null) return "";
        Calendar c = Calendar.getInstance();
        c.setTime(end);
        c.add(Calendar.DAY_OF_MONTH, -6);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
    }

    /** Two digits at least: 5 gives "05". */
    public static String fillZero(int number) {
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /** Days of the month (1-12) in the year, leap years counted. */
    public static int calculateDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String date2HHmm(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** "yyyy-MM-dd" of the date; "" for none. */
    public static String dateyyyyMMdd(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** "yyyy.MM" of the date; "" for none. */
    public static String date2yyyyMM(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy.MM", Locale.CHINA).format(date);
    }

    /** "yyyy-MM" of the date; "" for none. */
    public static String dateYyyy_MM(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(date);
    }

    /** Minute of the day of "HH:mm" text (08:30 gives 510); 0 if unreadable. */
    public static long getMinute(String hhmm) {
        String[] parts = splitTime(hhmm);
        if (parts == null) return 0;
        return Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1]);
    }

    /** The hour of "HH:mm" text ("08:30" gives "08"). */
    public static String getHour(String hhmm) {
        String[] parts = splitTime(hhmm);
        return parts == null ? "0" : parts[0];
    }

    /** The minute of "HH:mm" text ("08:30" gives "30"). */
    public static String getHourToMinute(String hhmm) {
        String[] parts = splitTime(hhmm);
        return parts == null ? "0" : parts[1];
    }

    private static String[] splitTime(String hhmm) {
        if (hhmm == null) return null;
        String[] parts = hhmm.trim().split(":");
        if (parts.length < 2 || !parts[0].matches("\\d+") || !parts[1].matches("\\d+")) return null;
        return parts;
    }

    /** Minute of the day to "HH:mm" (510 gives "08:30"). */
    public static String getHourMinute(int minuteOfDay) {
        return fillZero(minuteOfDay / 60) + ":" + fillZero(minuteOfDay % 60);
    }

    /** Seconds to "HH:mm:ss". */
    public static String getHourMinuteSecond(int seconds) {
        return fillZero(seconds / 3600) + ":" + fillZero(seconds % 3600 / 60) + ":" + fillZero(seconds % 60);
    }

    /** True when the date text falls on today. */
    public static boolean getJudgetoDay(String text) {
        Date date = parse(text);
        return date != null && DATE_YEAR_MONTH_DAY.format(date).equals(DATE_YEAR_MONTH_DAY.format(new Date()));
    }
}
