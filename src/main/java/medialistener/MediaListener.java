/*
 * Every callback carries a log message. onProgress also gives a float progress, and onError gives
 * the Throwable.
 */
package medialistener;

/**
 * Receives the progress and the end of one media conversion.
 */
public interface MediaListener {
    void onStart(String logMessage);

    void onProgress(String logMessage, float progress);

    void onError(String logMessage, Throwable message);

    void onCancelled(String logMessage);

    void onCompleted(String logMessage);
}
