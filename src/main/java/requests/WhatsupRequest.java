package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Asks what is new for the user (surveys, legal texts, posts, working hours).
 */
public final class WhatsupRequest {
    public interface Callback {
        void onWhatsupLoaded(ResponseWhatsup whatsup, Bundle data, String response);

        void failureCall(HappyException e);
    }

    private WhatsupRequest() {
    }

    public static void send(String url, Callback callback) {
        HttpTransport.get(url, ResponseWhatsup.class, new HttpTransport.Result<ResponseWhatsup>() {
            @Override
            public void onSuccess(ResponseWhatsup response, String body) {
                callback.onWhatsupLoaded(response, new Bundle(), body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
