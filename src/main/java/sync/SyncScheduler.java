/*
 * Posts to a Handler bound to the main looper, so the runnable runs on the main thread whichever
 * thread calls schedule.
 */
package sync;

import android.content.Context;
import android.os.Handler;

/**
 * Runs the refresh that follows a login on the main thread: at once, or after the delay that lets
 * the login's other requests finish first.
 */
public class SyncScheduler {

    private static final long DELAY_MS = 2000;

    private final Handler handler;

    public SyncScheduler(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    public void schedule(Runnable onSync, boolean immediately) {
        if (immediately) {
            handler.post(onSync);
        } else {
            // DELAY_MS is 2000, so the runnable runs two seconds after this call.
            handler.postDelayed(onSync, DELAY_MS);
        }
    }
}
