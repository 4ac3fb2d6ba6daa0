/*
 * Fetches a ResponseEventAssistance from the url and returns it to onEventAssistanceLoaded
 * together with the caller's Bundle, which passes through unchanged so the listener keeps its
 * context; any HappyException goes to onServiceError.
 */
package api;

import com.valtevel.brasarex.dto.response.ResponseEventAssistance;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import android.os.Bundle;

import network.HttpTransport;

/**
 * Registers an attendance read from an event's QR code.
 */
public final class ValidateEventApi {
    public interface ValidateEventListener {
        void onEventAssistanceLoaded(ResponseEventAssistance assistance, Bundle data);

        void onServiceError(HappyException exception);
    }

    private ValidateEventApi() {
    }

    public static void request(String url, Bundle data, ValidateEventListener listener) {
        HttpTransport.get(url, ResponseEventAssistance.class, new HttpTransport.Result<ResponseEventAssistance>() {
            @Override
            public void onSuccess(ResponseEventAssistance response, String body) {
                // This is the same Bundle object that was given to request, so any changes made to
                // it in the meantime are seen here.
                listener.onEventAssistanceLoaded(response, data);
            }

            @Override
            public void onError(HappyException error) {
                listener.onServiceError(error);
            }
        });
    }
}
