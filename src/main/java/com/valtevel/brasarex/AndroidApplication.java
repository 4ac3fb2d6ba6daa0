/*
 * Application subclass that Android creates once per process, before any activity. onCreate saves
 * the instance for the static g() getter, starts Koin, then creates the notification channels. The
 * public static int flags are process-wide state that other classes write and read.
 */
package com.valtevel.brasarex;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.ui.base.KoinInitializer;

/**
 * The application: starts Koin and the notification channels, and keeps the activity that is in
 * front (BaseActivity sets it in onCreate/onResume and clears it in onPause/onDestroy).
 */
public class AndroidApplication extends Application {

    /** Set to 1 by BaseActivity.checkVersionUpdate once an in-app update is requested. */
    public static int updateStatus;
    /** While 1, AppLifecycleListener skips its background callbacks on stop; onStart resets it to 0. */
    public static int lifecycleFlag;
    /** Set to 1 when the chat opens the image viewer. */
    public static int imageViewerMode;
    /** Set to 1 when a profile opens an outside app (phone, mail). */
    public static int externalLaunchFlag;

    /**
     * Null until onCreate runs, so g() returns null if called earlier.
     */
    private static AndroidApplication instance;

    private Activity currentActivity;

    /** The application context, for code without one of its own (AppUtils). */
    public static Context g() {
        // Returns the Application itself; it lives as long as the process, so keeping it does not
        // hold on to an activity.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before KoinInitializer.init, so anything created while Koin starts can already call
        // g().
        instance = this;
        KoinInitializer.init(this);
        createNotificationChannels();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * The channels that FcmMessageListenerService (channel_sound, channel_no_sound) and
     * LocalAlarmScheduler (channel_local) post to. Channels exist from API 26 on.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);

        // High importance lets posts on this channel make a sound and show as heads-up
        // notifications.
        NotificationChannel sound = new NotificationChannel("channel_sound",
                getString(R.string.channel_sound), NotificationManager.IMPORTANCE_HIGH);

        NotificationChannel noSound = new NotificationChannel("channel_no_sound",
                getString(R.string.channel_no_sound), NotificationManager.IMPORTANCE_DEFAULT);
        // Clearing the sound keeps this channel silent; default importance would otherwise play
        // the default notification sound.
        noSound.setSound(null, null);

        NotificationChannel local = new NotificationChannel("channel_local",
                getString(R.string.channel_local), NotificationManager.IMPORTANCE_HIGH);

        // This runs on every process start. Android treats creating an existing id as an update of
        // its name and description, keeping the importance and sound first set.
        manager.createNotificationChannel(sound);
        manager.createNotificationChannel(noSound);
        manager.createNotificationChannel(local);
    }
}
