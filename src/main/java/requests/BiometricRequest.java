/*
 * Sends the URL through HttpTransport.get, parses the answer as ResponseWhatsup, and gives the
 * Callback the parsed object, the caller's Bundle and the raw body together.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Checks the stored password of the session (the biometric login's check); the server answers
 * with what is new for the user. The caller's data comes back with it.
 */
public final class BiometricRequest {

    public interface Callback {
        void onWhatsupLoaded(ResponseWhatsup whatsup, Bundle data, String response);

        void onTokenError(HappyException e);
    }

    private BiometricRequest() {
    }

    public static void send(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponseWhatsup.class, new HttpTransport.Result<ResponseWhatsup>() {
            @Override
            public void onSuccess(ResponseWhatsup response, String body) {
                // The raw body goes in as the third argument, so the caller can keep the answer
                // exactly as it came.
                callback.onWhatsupLoaded(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                // On failure the caller's bundle is not passed on; onTokenError gets only the
                // exception.
                callback.onTokenError(error);
            }
        });
    }
}
