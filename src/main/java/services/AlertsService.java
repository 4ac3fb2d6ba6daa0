/*
 * Requests notifications with a GET through HttpTransport, parses them as ResponseNotifications
 * and forwards the outcome to a Callback. On success the callback gets the parsed object, the raw
 * body and the Bundle given to execute. On failure it gets only the transport's HappyException.
 */
package services;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's alerts (notifications); the caller's data comes back with them.
 */
public final class AlertsService {
    public interface Callback {
        void onAlertsSuccess(ResponseNotifications notifications, String response, Bundle data);

        void onAlertsFailure(HappyException e);
    }

    private AlertsService() {
    }

    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponseNotifications.class, new HttpTransport.Result<ResponseNotifications>() {
            @Override
            public void onSuccess(ResponseNotifications response, String body) {
                // The argument order differs from the other requesters: the body comes second and
                // the caller's data last.
                callback.onAlertsSuccess(response, body, data);
            }

            @Override
            public void onError(HappyException error) {
                callback.onAlertsFailure(error);
            }
        });
    }
}
