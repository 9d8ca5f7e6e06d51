package com.android.intest.hualing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Default date ranges of the record screens, all as "yyyy-MM-dd".
 */
public class DateUtil {
    private static final String PATTERN = "yyyy-MM-dd";

    /**
     * Today.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(PATTERN).format(new Date());
    }

    /**
     * One month before the given day (today when it cannot be parsed).
     */
    public static String timeCompare(String date) {
        return shift(date, Calendar.MONTH, -1);
    }

    /**
     * Seven days before the given day (today when it cannot be parsed).
     */
    public static String timeCompareWeek(String date) {
        return shift(date, Calendar.DAY_OF_MONTH, -7);
    }

    private static String shift(String date, int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        Calendar c = Calendar.getInstance();
        try {
            if (date != null) {
                c.setTime(format.parse(date));
            }
        } catch (ParseException e) {
            c = Calendar.getInstance();
        }
        c.add(field, amount);
        return format.format(c.getTime());
    }
}
