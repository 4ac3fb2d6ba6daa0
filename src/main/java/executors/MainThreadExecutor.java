/*
 * execute is another name for post, so the task runs later on the main looper.
 */
package executors;

/**
 * Runs work on the main thread.
 */
public class MainThreadExecutor extends TaskQueue {
    public void execute(Runnable task) {
        post(task);
    }
}
