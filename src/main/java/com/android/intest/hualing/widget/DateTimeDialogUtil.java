/*
 * Opens the shared date-and-time picker for one of two static text views of the reservation
 * screen. The view is chosen by that screen's static isStart flag at the moment of the call. The
 * picker starts from that view's current text, and the picked value is written back into the same
 * view as "yyyy/MM/dd HH:mm".
 */
package com.android.intest.hualing.widget;

import android.app.Activity;
import android.widget.TextView;

import com.android.intest.hualing.activity.YuyuesuocheActivity;

/**
 * Time picker of the lock-reservation screen: writes "yyyy/MM/dd HH:mm" into
 * YuyuesuocheActivity.startTime_tv when YuyuesuocheActivity.isStart, else into endTime_tv.
 */
public class DateTimeDialogUtil {
    private Activity activity;

    public DateTimeDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void dateTimePicKDialog() {
        final TextView target = YuyuesuocheActivity.isStart
                ? YuyuesuocheActivity.startTime_tv : YuyuesuocheActivity.endTime_tv;
        // When the chosen view is still null, no dialog opens.
        if (target == null) {
            return;
        }
        new DateTimePickDialogUtil(activity).dateTimePicKDialog(target.getText().toString().trim(),
                new DateTimePickDialogUtil.SeleteTimeInterface() {
                    @Override
                    public void seleteTime(String time) {
                        target.setText(time);
                    }
                }, "yyyy/MM/dd HH:mm");
    }
}
