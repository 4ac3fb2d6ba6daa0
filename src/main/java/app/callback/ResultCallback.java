/*
 * onError's ErrorInfo is marked non-null, so implementations need not check it.
 */
package app.callback;

import androidx.annotation.NonNull;

/**
 * The outcome of a task that returns nothing: success, or the error it met.
 */
public interface ResultCallback {
    void onSuccess();

    void onError(@NonNull ErrorInfo error);
}
