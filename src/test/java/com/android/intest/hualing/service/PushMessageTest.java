/*
 * Drives a push message through the push service the app registered with PushAgent and checks what
 * it sets off. That service starts HandlerMsgService and shows the toast "onMessage".
 * HandlerMsgService, fed the captured intent, posts notification 0. Its custom view shows the
 * title, the text and a two-digit time, tapping it opens NewsActivity, and ReportVoinService is
 * started afterwards. openMain from the ScreenTest base runs first, and services already started
 * by then are drained, so nextService sees only those the push causes.
 */
package com.android.intest.hualing.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.intest.hualing.R;
import com.android.intest.hualing.ScreenTest;
import com.android.intest.hualing.activity.NewsActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes the notification that opens the messages. */
public class PushMessageTest extends ScreenTest {

    /** The next service the app starts, waiting for the push service's worker thread. */
    static Intent nextService(Application app) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main
        // looper between tries so work posted there can run before the next check; only when
        // nothing appears does the AssertionError end the test.
        for (int i = 0; i < 500; i++) {
            Intent s = shadowOf(app).getNextStartedService();
            if (s != null) return s;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no service started");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pushShowsTheNotificationThatOpensTheMessages() throws Exception {
        openMain("hualing");
        // The empty loop after this drains every service started while opening the main screen, so
        // the first one nextService finds below comes from the push.
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) ;

        // as the push SDK hands a message to the service the app registered
        Class<? extends Service> pushService = (Class<? extends Service>) PushAgent.getInstance(app).getPushIntentServiceClass();
        // The "body" extra carries the message JSON in the form the push SDK delivers; its
        // notification display_type, title and text are what the assertions on the notification
        // view check further down.
        Intent push = new Intent().putExtra("body",
                "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"ticker\":\"车辆报警\",\"title\":\"车辆报警\",\"text\":\"皖AD3001 发动机转速过高\"}}");
        // startCommand(0, 1) passes no flags and start id 1, so onStartCommand receives the push
        // intent built above.
        Robolectric.buildService(pushService, push).create().startCommand(0, 1);
        Intent handler = nextService(app);
        assertEquals(HandlerMsgService.class.getName(), handler.getComponent().getClassName());
        // Idling the main looper lets the toast posted there appear before toast() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onMessage", toast());

        // The intent captured from the push service is replayed into HandlerMsgService, and the
        // notification it posts is read back as id 0 from the shadow NotificationManager.
        Robolectric.buildService(HandlerMsgService.class, handler).create().startCommand(0, 1);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(n);
        // Applying the RemoteViews against the application inflates real views, so their texts can
        // be found by id.
        View v = n.contentView.apply(app, null);
        assertEquals("车辆报警", ((TextView) v.findViewById(R.id.tv_title_id)).getText().toString());
        assertEquals("皖AD3001 发动机转速过高", ((TextView) v.findViewById(R.id.noti_msg_tv_id)).getText().toString());
        assertTrue(((TextView) v.findViewById(R.id.noti_time_tv_id)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The saved intent behind the PendingIntent shows which screen a tap on the notification
        // opens.
        assertEquals(NewsActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The service started after the notification is again found by polling, since it may start
        // off the main thread.
        assertEquals(ReportVoinService.class.getName(), nextService(app).getComponent().getClassName());
    }
}
