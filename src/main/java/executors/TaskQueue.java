/*
 * Each instance owns a Handler bound to the main looper, so tasks run there in the order posted,
 * after the current message finishes.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted work on the main thread.
 */
public class TaskQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable task) {
        handler.post(task);
    }
}
