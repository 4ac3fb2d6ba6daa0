/*
 * Sends one GET to the url and hands the returned ResponseNotificationSettings to
 * onNotificationSettingsResponse, or any HappyException to failureCall. The caller must put the
 * quiet hours into the url, because nothing else is sent.
 */
package api;

import com.valtevel.brasarex.dto.response.ResponseNotificationSettings;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Saves the hours when notifications stay quiet; the answer holds the settings as they are now.
 */
public final class SettingsUpdateApi {
    public interface Callback {
        void onNotificationSettingsResponse(ResponseNotificationSettings settings);

        void failureCall(HappyException e);
    }

    private SettingsUpdateApi() {
    }

    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, ResponseNotificationSettings.class, new HttpTransport.Result<ResponseNotificationSettings>() {
            @Override
            public void onSuccess(ResponseNotificationSettings response, String body) {
                // The settings passed on are the ones the server returned, not the values the
                // caller sent.
                callback.onNotificationSettingsResponse(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
