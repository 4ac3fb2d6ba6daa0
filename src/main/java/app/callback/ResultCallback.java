package app.callback;

/**
 * Told whether a background operation succeeded.
 */
public interface ResultCallback {
    void onSuccess();

    void onError(ErrorInfo error);
}
