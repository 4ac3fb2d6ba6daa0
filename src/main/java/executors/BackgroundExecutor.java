package executors;

/**
 * Runs work off the main thread (the app's shared pool).
 */
public class BackgroundExecutor extends TaskRunner {
}
