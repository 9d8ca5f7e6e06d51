/*
 * Chains a date dialog into a time dialog and writes the result into a TextView. Both callbacks
 * share one Calendar, so the chosen date carries into the time step. The target's current text
 * sets where both dialogs open.
 */
package com.android.intest.hualing.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date then time picker writing "yyyy-MM-dd HH:mm:ss" into a TextView.
 */
public class DateTimeUtil {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * The activity is the window the two dialogs are shown in.
     */
    private Activity activity;

    public DateTimeUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens at the time shown in target (now if it holds none) and writes the pick back into it.
     */
    public void textDateDialog(final TextView target, final String title) {
        // This Calendar is shared by both callbacks, so the date set here is still there when the
        // time is chosen.
        final Calendar c = Calendar.getInstance();
        try {
            // Empty text or text in another format throws ParseException and falls back to now.
            c.setTime(new SimpleDateFormat(PATTERN).parse(target.getText().toString()));
        } catch (ParseException e) {
            c.setTimeInMillis(System.currentTimeMillis());
        }
        DatePickerDialog dateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker and Calendar both count months from 0, so the month passes through
                // unchanged.
                c.set(year, month, day);
                TimePickerDialog timeDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        // Seconds are zeroed, so picking 9:05 writes "… 09:05:00".
                        c.set(Calendar.SECOND, 0);
                        target.setText(new SimpleDateFormat(PATTERN).format(c.getTime()));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
                timeDialog.setTitle(title);
                // Cancelling either dialog writes nothing back to the target.
                timeDialog.show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle(title);
        dateDialog.show();
    }
}
