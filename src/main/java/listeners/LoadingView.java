/*
 * startLoading takes a message and a cancelable flag. finishLoading ends what startLoading began.
 */
package listeners;

/**
 * A screen that shows that something is on its way, and that shows its list again (or that it is
 * empty) once it changed.
 */
public interface LoadingView {
    void startLoading(String message, boolean cancelable);

    void finishLoading();

    void refreshEmptyState();
}
