/*
 * Fetches the what's-new answer through HttpTransport.get as a ResponseWhatsup and passes it on,
 * along with the caller's bundle and the raw body.
 */
package services;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Asks what is new for the user (surveys, legal texts, posts, working hours).
 */
public final class WhatsupService {
    public interface Callback {
        void onWhatsupSuccess(ResponseWhatsup whatsup, Bundle data, String response);

        void onWhatsupFailure(HappyException e);
    }

    private WhatsupService() {
    }

    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponseWhatsup.class, new HttpTransport.Result<ResponseWhatsup>() {
            @Override
            public void onSuccess(ResponseWhatsup response, String body) {
                callback.onWhatsupSuccess(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                // Failure does not hand the bundle back, although success does.
                callback.onWhatsupFailure(error);
            }
        });
    }
}
