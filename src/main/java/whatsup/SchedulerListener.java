/*
 * Lets WhatsupHelper also report the text it put in a dialog.
 */
package whatsup;

/**
 * A WhatsupCallbacks that also hears which message was shown.
 */
public interface SchedulerListener extends WhatsupCallbacks {
    void onMessageShown(String message);
}
