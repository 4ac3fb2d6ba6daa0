package com.valtevel.brasarex.fcm.local;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the notification that LocalAlarmScheduler scheduled (extras "notification" and
 * "notification-id") when its alarm fires.
 */
public class LocalNotificationPublisher extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = intent.getParcelableExtra("notification");
        int id = intent.getIntExtra("notification-id", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification != null && manager != null) {
            manager.notify(id, notification);
        }
    }
}
