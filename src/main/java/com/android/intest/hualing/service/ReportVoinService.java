/*
 * Started once for each new message and stops itself after starting the sound. It is never bound.
 */
package com.android.intest.hualing.service;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Plays the default notification sound once for a new message, then stops.
 */
public class ReportVoinService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; only startService is used.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The default can be null when no notification sound is set, and then nothing plays.
        if (uri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
            if (ringtone != null) {
                ringtone.play();
            }
        }
        // Stops only if no later start has arrived since, so overlapping messages each get their
        // sound.
        stopSelf(startId);
        // The sound is not replayed if the system kills the service.
        return START_NOT_STICKY;
    }
}
