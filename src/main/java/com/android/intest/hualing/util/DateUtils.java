package com.android.intest.hualing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Day texts of the trip screen. Parsing is lenient, so day 0 is the last day of the month before.
 */
public class DateUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Weekday of a date written "yyyy年M月d日", e.g. "星期四"; "" when it cannot be parsed.
     */
    public static String getWeekOfRiQi(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
        format.setLenient(true);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(date));
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Rewrites src from one pattern to another; src unchanged when it cannot be parsed.
     */
    public static String getDate(String src, String fromPattern, String toPattern) {
        SimpleDateFormat from = new SimpleDateFormat(fromPattern);
        from.setLenient(true);
        try {
            Date date = from.parse(src);
            return new SimpleDateFormat(toPattern).format(date);
        } catch (ParseException e) {
            return src;
        }
    }
}
