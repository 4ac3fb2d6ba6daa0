/*
 * The pool is static, so all instances share it. A cached pool reuses idle threads and creates new
 * ones without a limit.
 */
package executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one shared pool for the app.
 */
public class TaskRunner {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
