/*
 * Schedules local notifications as exact alarms: scheduleNotification builds the notification,
 * wraps it in a broadcast to LocalNotificationPublisher and arms an alarm on the elapsed-realtime
 * clock. On Android 12 and later without the exact-alarm grant, a dialog opens the system setting,
 * and onPermissionResult retries with the fields saved by the last schedule call. The context must
 * be a BaseActivity for that path.
 */
package app.schedule;

import app.ui.base.BaseActivity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.fcm.local.LocalNotificationPublisher;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import androidx.activity.result.ActivityResult;

public class LocalAlarmScheduler {

    private Context context;
    /**
     * Absolute elapsedRealtime time of the last scheduled alarm; 0 until scheduleNotification
     * runs, which onPermissionResult uses as a not-yet-scheduled check.
     */
    private long triggerAtMillis;
    private PendingIntent pendingIntent;

    public LocalAlarmScheduler(Context context) {
        this.context = context;
    }

    private void scheduleExactAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Before API 31 exact alarms need no runtime grant, so setExact is called directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            DialogUtils.showConfirmDialog((BaseActivity) context, LocalizedStrings.get("WARNING"),
                    LocalizedStrings.get("ALARM_PERMISSION_DISCLAIMER"),
                    LocalizedStrings.get("SETTINGS"),
                    (dialog, which) -> onPermissionDialogConfirmed(dialog, which), true);
        }
    }

    private int getPendingIntentFlags() {
        // FLAG_CANCEL_CURRENT drops any matching PendingIntent and makes a new one; FLAG_IMMUTABLE
        // states the mutability that apps targeting API 31 must give.
        return PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    private int getCheckExistingFlags() {
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating one when no match
        // exists.
        return PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
    }

    private void onPermissionDialogConfirmed(DialogInterface dialog, int which) {
        BaseActivity baseActivity = (BaseActivity) this.context;
        Intent setSchedExactAlarmIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            Uri.parse("package:" + this.context.getPackageName()));

        baseActivity.launcher.launch(setSchedExactAlarmIntent, this::onPermissionResult);
    }

    private void onPermissionResult(ActivityResult result) {
        // Any other result code leaves the alarm unset and shows nothing; both accepted codes lead
        // to a fresh permission check.
        if (result.getResultCode() == Activity.RESULT_OK || result.getResultCode() == Activity.RESULT_CANCELED) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The pendingIntent and triggerAtMillis guards ensure scheduleNotification ran; a
                // trigger time already past fires at once.
                if (alarmManager.canScheduleExactAlarms() && pendingIntent != null && triggerAtMillis != 0) {
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
                    DialogUtils.showMessageDialog((BaseActivity) context, LocalizedStrings.get("WARNING"),
                            LocalizedStrings.get("ALARM_PERMISSION_SUCCESS"));
                } else {
                    DialogUtils.showMessageDialog((BaseActivity) context, LocalizedStrings.get("WARNING"),
                            LocalizedStrings.get("GENERIC_ACTION_INCOMPLETED"));
                }
            }
        }
    }

    public void cancelNotification(int notificationId, int intentId) {
        Intent notificationIntent = new Intent(context, LocalNotificationPublisher.class);
        notificationIntent.putExtra("notification-id", notificationId);

        // PendingIntent matching ignores extras, so this matches on intentId and the publisher
        // class; the existing one is replaced, then the alarm and the new intent are both
        // cancelled.
        PendingIntent intentToCancel = PendingIntent.getBroadcast(context, intentId,
            notificationIntent, getPendingIntentFlags());

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intentToCancel);
        intentToCancel.cancel();
    }

    // True when no matching broadcast is pending for this notification
    public boolean isNotificationUnscheduled(int notificationId, int intentId) {
        Intent notificationIntent = new Intent(context, LocalNotificationPublisher.class);
        notificationIntent.putExtra("notification-id", notificationId);
        return PendingIntent.getBroadcast(context, intentId, notificationIntent, getCheckExistingFlags()) == null;
    }

    private ResponseLogin getLogin() {
        return ResponseLogin.loadInstance(context);
    }

    public void scheduleNotification(String title, String message, int delay, Bundle extras,
            int notificationId, int intentId) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(2131231239);
        builder.setAutoCancel(true);
        // This overrides the "default" channel passed to the builder, so notifications post on
        // "channel_local".
        builder.setChannelId("channel_local");

        Intent smokesIntent = new Intent(context, SplashActivity.class);
        ResponseLogin login = getLogin();
        if (login != null) {
            // extras must be non-null and is changed in place: client_id goes into the caller's
            // bundle and is then copied into both intents.
            extras.putString("client_id", login.getCompany().getId());
        }
        smokesIntent.putExtras(extras);
        // Request code 0 is shared by every call, so FLAG_CANCEL_CURRENT cancels the tap intent
        // made by the previous call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
            smokesIntent,getPendingIntentFlags());
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();

        Intent notificationIntent = new Intent(context, LocalNotificationPublisher.class);
        notificationIntent.putExtra("notification-id", notificationId);
        notificationIntent.putExtra("notification", notification);
        notificationIntent.putExtras(extras);

        this.pendingIntent = PendingIntent.getBroadcast(context, intentId,
            notificationIntent, getPendingIntentFlags());

        // delay is in milliseconds on a clock that keeps counting through sleep, e.g. 60000 fires
        // a minute after this call.
        this.triggerAtMillis = SystemClock.elapsedRealtime() + delay;

        this.scheduleExactAlarm();
    }
}
