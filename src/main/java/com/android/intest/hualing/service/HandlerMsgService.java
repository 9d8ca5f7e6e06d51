/*
 * Turns a start request into a status-bar notification and then starts ReportVoinService.
 * onStartCommand reads the title and text extras, and showNotification builds a notification whose
 * custom layout shows them with the current time; tapping it opens NewsActivity. No client can
 * bind, since onBind returns null.
 */
package com.android.intest.hualing.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.android.intest.hualing.R;
import com.android.intest.hualing.activity.NewsActivity;
import com.android.intest.hualing.util.MyLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HandlerMsgService extends Service {
	private Context context;

	@Override
	public IBinder onBind(Intent arg0) { 
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// One catch covers every step: a null intent, or a failure while posting the notification,
		// skips both the notification and the voice service start, and the error is only printed.
		try {
			String title = intent.getStringExtra("title");
			String msg = intent.getStringExtra("text");
			showNotification(msg, title);
			startvoice();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void showNotification(String strNewsContent, String title) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
		Intent notificationIntent = new Intent();
		notificationIntent.setClass(this, NewsActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon_luancher;// 图标一般都是应用的图标
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动消失
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		contentView.setTextViewText(R.id.noti_msg_tv_id, strNewsContent);// 显示消息内容
		contentView.setTextViewText(R.id.tv_title_id, title);
		contentView.setTextViewText(R.id.noti_time_tv_id, getHourShort());
		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		mNotificationManager.notify(0, notification);
		MyLog.e("zhanglian", "the notification is over");
	}

	public void startvoice() {
		Intent intent = new Intent();
		intent.setClass(this, ReportVoinService.class);
		startService(intent);
	}

	public String getHourShort() {
		final Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		Date d = c.getTime();
		// HH:mm gives a 24-hour time, for example 14:05 for five past two in the afternoon.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(d);
	}
}
