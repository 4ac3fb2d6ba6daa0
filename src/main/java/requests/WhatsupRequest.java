/*
 * Sends a GET through HttpTransport and parses the answer as ResponseLogin. The parsed object and
 * the raw body text both go to the Callback, and a HappyException from the transport goes to
 * onError unchanged.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Logs in again through the user's client (the refresh that needs no password); the answer comes
 * with its raw text, which the caller stores.
 */
public final class WhatsupRequest {
    public interface Callback {
        void onLoginSaved(ResponseLogin userData, String response);

        void onError(HappyException e);
    }

    private WhatsupRequest() {
    }

    public static void send(String url, Callback callback) {
        HttpTransport.get(url, ResponseLogin.class, new HttpTransport.Result<ResponseLogin>() {
            @Override
            public void onSuccess(ResponseLogin response, String body) {
                // The body is the unparsed text of the same answer that produced response, so both
                // describe one login.
                callback.onLoginSaved(response, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.onError(error);
            }
        });
    }
}
