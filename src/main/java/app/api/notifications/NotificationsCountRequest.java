/*
 * Requests the url and passes the parsed ResponseNotifications, its etag, and the caller's request
 * code to onNotificationsReceived; every HappyException goes to onServiceError.
 */
package app.api.notifications;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Asks how many notifications the user has, and how many are unread; the request code comes back with it.
 */
public final class NotificationsCountRequest {
    public interface Callback {
        void onNotificationsReceived(ResponseNotifications response, String etag, int request);

        void onServiceError(HappyException error);
    }

    private NotificationsCountRequest() {
    }

    public static void execute(String url, int request, Callback callback) {
        HttpTransport.get(url, ResponseNotifications.class, new HttpTransport.Result<ResponseNotifications>() {
            @Override
            public void onSuccess(ResponseNotifications response, String body) {
                // The request code comes back exactly as given, so a caller that sends several
                // count requests can match each answer to its call; the etag is the response's
                // own.
                callback.onNotificationsReceived(response, response.getEtag(), request);
            }

            @Override
            public void onError(HappyException error) {
                callback.onServiceError(error);
            }
        });
    }
}
