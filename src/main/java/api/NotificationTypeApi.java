/*
 * Makes a request whose answer is the current ResponseNotificationSettings and passes it to
 * whichever callback is given. Both overloads make the identical GET and differ only in the
 * success method they call; every error goes to failureCall.
 */
package api;

import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Saves how one kind of notification behaves (on, muted, until when); the answer holds the
 * settings as they are now.
 */
public final class NotificationTypeApi {
    /** For the notification settings screen. */
    public interface Callback {
        void onNotificationSettingsReceived(ResponseNotificationSettings settings);

        void failureCall(HappyException e);
    }

    /** For the working-hours settings screen. */
    public interface NotificationTypeCallback {
        void onNotificationSettingsSaved(ResponseNotificationSettings settings);

        void failureCall(HappyException e);
    }

    private NotificationTypeApi() {
    }

    /**
     * Overloads are picked at compile time by the argument's declared type; an object that
     * implements both callbacks needs a cast, or the call is ambiguous.
     */
    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, ResponseNotificationSettings.class, new HttpTransport.Result<ResponseNotificationSettings>() {
            @Override
            public void onSuccess(ResponseNotificationSettings response, String body) {
                callback.onNotificationSettingsReceived(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }

    /**
     * Makes the identical request to the one above, but success reaches
     * onNotificationSettingsSaved.
     */
    public static void execute(String url, NotificationTypeCallback callback) {
        HttpTransport.get(url, ResponseNotificationSettings.class, new HttpTransport.Result<ResponseNotificationSettings>() {
            @Override
            public void onSuccess(ResponseNotificationSettings response, String body) {
                callback.onNotificationSettingsSaved(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
