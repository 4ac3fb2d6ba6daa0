/*
 * Loads ResponseNotificationSettings from a url and reports to whichever callback type is passed.
 * The two execute overloads make the same request and differ only in the success method they call.
 * Errors of every kind go to failureCall in both.
 */
package api;

import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's notification settings.
 */
public final class NotificationSettingsApi {
    /** For the notification settings screen. */
    public interface Callback {
        void onNotificationSettingsResult(ResponseNotificationSettings settings);

        void failureCall(HappyException e);
    }

    /** For the working-hours settings screen. */
    public interface NotificationSettingsCallback {
        void onNotificationSettingsLoaded(ResponseNotificationSettings settings);

        void failureCall(HappyException e);
    }

    private NotificationSettingsApi() {
    }

    /**
     * The overload is chosen at compile time by the argument's declared type; an object that
     * implements both interfaces must be cast to one of them, or the call is ambiguous.
     */
    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, ResponseNotificationSettings.class, new HttpTransport.Result<ResponseNotificationSettings>() {
            @Override
            public void onSuccess(ResponseNotificationSettings response, String body) {
                callback.onNotificationSettingsResult(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }

    /**
     * Makes the same request as the overload above, but success goes to
     * onNotificationSettingsLoaded.
     */
    public static void execute(String url, NotificationSettingsCallback callback) {
        HttpTransport.get(url, ResponseNotificationSettings.class, new HttpTransport.Result<ResponseNotificationSettings>() {
            @Override
            public void onSuccess(ResponseNotificationSettings response, String body) {
                callback.onNotificationSettingsLoaded(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
