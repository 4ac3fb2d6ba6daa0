/*
 * Requests the url and passes the ResponseNotifications, the etag read from that response, and the
 * caller's request code to onStatusReceived; any error goes to onServiceError.
 */
package app.api.notifications;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Marks notifications read or unread; the server answers with the list's first page as it now stands.
 */
public final class MarkAsReadRequest {
    public interface Callback {
        void onStatusReceived(ResponseNotifications response, String etag, int request);

        void onServiceError(HappyException error);
    }

    private MarkAsReadRequest() {
    }

    public static void execute(String url, int request, Callback callback) {
        HttpTransport.get(url, ResponseNotifications.class, new HttpTransport.Result<ResponseNotifications>() {
            @Override
            public void onSuccess(ResponseNotifications response, String body) {
                // The etag comes from the parsed response, not the raw body, and the request code
                // is echoed back so one callback can tell its calls apart.
                callback.onStatusReceived(response, response.getEtag(), request);
            }

            @Override
            public void onError(HappyException error) {
                callback.onServiceError(error);
            }
        });
    }
}
