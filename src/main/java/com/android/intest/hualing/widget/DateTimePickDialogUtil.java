/*
 * Builds two dialogs. One is a combined date and 24-hour time picker that formats the confirmed
 * choice with a pattern the caller gives and hands it to a callback. The other is a plain day
 * picker that writes the day and its weekday into TravelFragment's static dateTv and then sends a
 * local broadcast. Both dialogs start from a Calendar made by parse, which tries the caller's
 * pattern first, then the fixed list, and otherwise falls back to the current time.
 */
package com.android.intest.hualing.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.android.intest.hualing.fragment.TravelFragment;
import com.android.intest.hualing.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date-and-time picker dialog handing the pick, formatted with the caller's pattern, to a
 * callback; and the day picker of the trip screen.
 */
public class DateTimePickDialogUtil {
    /**
     * Fallback formats that parse tries after the caller's pattern, in this order.
     * SimpleDateFormat.parse(String) accepts a matching prefix, so the forms with a time come
     * before the date-only ones; otherwise a text that has a time would lose it.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
            "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};
    private Activity activity;

    public interface SeleteTimeInterface {
        void seleteTime(String time);
    }

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens at initial (now when it cannot be parsed); OK hands the pick formatted with
     * pattern to cb.
     */
    public void dateTimePicKDialog(String initial, final SeleteTimeInterface cb, final String pattern) {
        Calendar c = parse(initial, pattern);
        final DatePicker datePicker = new DatePicker(activity);
        // The Calendar month is zero-based, as DatePicker expects, so it passes through unchanged;
        // the null listener means the picker reports nothing until OK reads it.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The pickers are stacked vertically inside a ScrollView, so the time picker can still be
        // reached when both do not fit.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);

        new AlertDialog.Builder(activity)
                .setTitle("选择时间")
                .setView(scroll)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The seconds are set to 0, so a pattern with ss always shows 00; the
                        // milliseconds keep the current value, but none of the patterns shows
                        // them.
                        Calendar pick = Calendar.getInstance();
                        pick.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        cb.seleteTime(new SimpleDateFormat(pattern).format(pick.getTime()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Day picker of the trip screen: writes "yyyy/MM/dd <weekday>" into TravelFragment.dateTv
     * and broadcasts com.android.intest.https.to.date, which makes the fragment reload.
     */
    public void dtpTraDialog() {
        // With no trip view the text is empty, and parse then yields the current date.
        String shown = TravelFragment.dateTv != null ? TravelFragment.dateTv.getText().toString() : "";
        // Cuts off the weekday that onDateSet appends after a space, leaving only the "yyyy/MM/dd"
        // part; text without a space is parsed whole.
        int space = shown.indexOf(" ");
        Calendar c = parse(space > 0 ? shown.substring(0, space) : shown, "yyyy/MM/dd");
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // The dialog's month is zero-based, hence the +1; the string is built to match the
                // "yyyy年MM月dd日" pattern passed to DateUtils.getDate below.
                String riQi = year + "年" + (month + 1) + "月" + day + "日";
                String text = DateUtils.getDate(riQi, "yyyy年MM月dd日", "yyyy/MM/dd") + " "
                        + DateUtils.getWeekOfRiQi(riQi);
                if (TravelFragment.dateTv != null) {
                    TravelFragment.dateTv.setText(text);
                }
                // The broadcast goes out even when dateTv is null.
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(new Intent("com.android.intest.https.to.date"));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns a Calendar set to the first successful parse of text. Parsing is non-lenient, so
     * out-of-range fields such as month 13 fail instead of rolling over. Null or empty text, or
     * text that no pattern matches, gives the current time.
     */
    private static Calendar parse(String text, String pattern) {
        Calendar c = Calendar.getInstance();
        if (text == null || text.length() == 0) {
            return c;
        }
        String[] patterns = new String[PATTERNS.length + 1];
        patterns[0] = pattern;
        // Builds {pattern, PATTERNS...}; if pattern is already one of the list, it is simply tried
        // twice.
        System.arraycopy(PATTERNS, 0, patterns, 1, PATTERNS.length);
        for (String p : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(p);
                format.setLenient(false);
                c.setTime(format.parse(text));
                return c;
            } catch (ParseException e) {
                // try the next pattern
            } catch (IllegalArgumentException e) {
                // a bad pattern from the caller; try the next one
            }
        }
        return c;
    }
}
