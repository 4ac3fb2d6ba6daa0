/*
 * While started, checks the media store on the main thread every two seconds. A watermark in
 * seconds, lastSeenSeconds, is shared between start and each check, so each check only queries
 * images added after the previous look. The listener also serves as the Context that supplies the
 * content resolver, and start refuses to run if it is not one. stop clears the running flag and
 * removes the pending post. A denied read permission stops polling from inside check.
 */
package poller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import logout.LogoutType;

/**
 * While started, looks every few seconds for an image added to the media store since the last
 * look whose name marks it as a screenshot, and reports it by its media path
 * ("external/images/media/&lt;id&gt;").
 */
public class Poller {
    /**
     * Delay before the first check and between checks.
     */
    private static final long INTERVAL_MS = 2000L;

    public interface Listener {
        void onScreenshotTaken(String path);

        void onLoginLoaded(ResponseLogin login, LogoutType reason);

        void onLoadingStarted();

        void onSessionReady();
    }

    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastSeenSeconds;
    private boolean running;

    /**
     * Posts itself again after every check. The running test drops a run that was already queued
     * when stop was called.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            check();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public Poller(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start is ignored. A listener that is not a Context could not reach the content
        // resolver, so polling never begins.
        if (running || !(listener instanceof Context)) {
            return;
        }
        running = true;
        // DATE_ADDED is in seconds, so the watermark starts at the current time in seconds and
        // images already present are never reported.
        lastSeenSeconds = System.currentTimeMillis() / 1000L;
        handler.postDelayed(poll, INTERVAL_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    private void check() {
        ContentResolver resolver = ((Context) listener).getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        // Sorted newest first, so moveToFirst lands on the latest image added after the watermark.
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.DATE_ADDED + " > ?", new String[]{String.valueOf(lastSeenSeconds)},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // Only the newest row is read, and the mark rises to its time, so older matches from
            // the same window fall below it. With a mark of 1000 and images added at 1001 and
            // 1003, the 1003 row is read and the next query asks for times above 1003. max keeps
            // the mark from moving back.
            lastSeenSeconds = Math.max(lastSeenSeconds, cursor.getLong(2));
            String name = cursor.getString(1);
            // The match is on the display name and ignores case through toLowerCase. Column
            // indexes 0, 1 and 2 follow the projection order.
            if (name != null && name.toLowerCase().contains("screenshot")) {
                listener.onScreenshotTaken("external/images/media/" + cursor.getLong(0));
            }
        } catch (SecurityException e) {
            // Without read access to the images there is nothing to report.
            stop();
        }
    }
}
