/*
 * Contract for receiving a result by request code, with title and message.
 */
package app.notifications;

public interface Callback {
    void onResult(int requestCode, String title, String message);
}
