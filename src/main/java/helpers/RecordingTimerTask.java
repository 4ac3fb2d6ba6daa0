/*
 * Each run subtracts the recording timer's base from the elapsed-realtime clock, shows the
 * formatted difference, and reposts itself on mainHandler after 1000 ms. It therefore repeats
 * until it is removed from that handler, so 75000 minus a base of 10000 shows 65000 ms.
 */
package helpers;

import android.os.SystemClock;

import com.melnenix.core.media.camera.CameraActivity;

/**
 * Shows the recording's elapsed time on the camera screen, every second while it records.
 */
public class RecordingTimerTask implements Runnable {
    private final CameraActivity activity;

    public RecordingTimerTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.elapsedRealtime() - activity.getBinding().recordingTimer.getBase();
        activity.getBinding().recordingTimer.setText(CameraActivity.formatElapsedTime(activity, elapsed));
        activity.mainHandler.postDelayed(this, 1000);
    }
}
