/*
 * Fetches notifications with HttpTransport.get, which parses the answer as ResponseNotifications,
 * and hands the outcome to a single Callback. No state is kept, so each send call stands alone.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's notifications; the caller's data comes back with the answer.
 */
public final class NotificationsRequest {
    public interface Callback {
        void onNotificationsLoaded(ResponseNotifications notifications, String response, Bundle data);

        void onNotificationError(HappyException e);
    }

    private NotificationsRequest() {
    }

    public static void send(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponseNotifications.class, new HttpTransport.Result<ResponseNotifications>() {
            @Override
            public void onSuccess(ResponseNotifications response, String body) {
                // The Bundle is neither read nor sent. It is captured here so the caller gets back
                // the same reference it passed in, along with the parsed answer and the raw body.
                callback.onNotificationsLoaded(response, body, data);
            }

            @Override
            public void onError(HappyException error) {
                // Failures go through unchanged, so the callback sees exactly the HappyException
                // the transport produced.
                callback.onNotificationError(error);
            }
        });
    }
}
