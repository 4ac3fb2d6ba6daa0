/*
 * Requests the url and returns the ResponseNotifications, its etag, and the caller's extras Bundle
 * to onCachedResponse; errors go to failureCall.
 */
package app.api.notifications;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the first page of the user's notifications for a filter; the caller's extras come back with it.
 */
public final class NotificationsRequest {
    public interface Callback {
        void onCachedResponse(ResponseNotifications response, String etag, Bundle extras);

        void failureCall(HappyException error);
    }

    private NotificationsRequest() {
    }

    public static void execute(String url, Bundle extras, Callback callback) {
        HttpTransport.get(url, ResponseNotifications.class, new HttpTransport.Result<ResponseNotifications>() {
            @Override
            public void onSuccess(ResponseNotifications response, String body) {
                // The extras Bundle is the same object passed to execute, so the callback gets
                // back whatever context the caller stored in it; the etag is read from the
                // response.
                callback.onCachedResponse(response, response.getEtag(), extras);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
