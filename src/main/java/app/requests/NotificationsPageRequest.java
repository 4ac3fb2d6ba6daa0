/*
 * Static helper that fetches one notifications page with HttpTransport.get. On success it passes
 * the response, its etag and the caller's request code to Callback.onPageReceived; on failure it
 * passes the error to onServiceError. The private constructor prevents instances.
 */
package app.requests;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a page of the user's notifications, the one after an etag; the request code comes back with it.
 */
public final class NotificationsPageRequest {
    public interface Callback {
        void onPageReceived(ResponseNotifications response, String nextEtag, int request);

        void onServiceError(HappyException error);
    }

    private NotificationsPageRequest() {
    }

    public static void execute(String url, int request, Callback callback) {
        HttpTransport.get(url, ResponseNotifications.class, new HttpTransport.Result<ResponseNotifications>() {
            @Override
            public void onSuccess(ResponseNotifications response, String body) {
                // The etag for the next page is read from the response itself, and request is
                // passed back unchanged, so a caller can tell apart answers to overlapping loads.
                callback.onPageReceived(response, response.getEtag(), request);
            }

            @Override
            public void onError(HappyException error) {
                callback.onServiceError(error);
            }
        });
    }
}
