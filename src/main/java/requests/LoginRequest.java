/*
 * Fetches the URL through HttpTransport.get as ResponseLogin. Success hands the parsed login and
 * the raw body to onLoginSuccess, and failure hands the error plus the caller's Bundle to
 * onLoginError.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Logs in (or refreshes the stored login); the answer comes with its raw text, which the caller
 * stores.
 */
public final class LoginRequest {
    public interface Callback {
        void onLoginSuccess(ResponseLogin userData, String response);

        void onLoginError(HappyException e, Bundle data);
    }

    private LoginRequest() {
    }

    /**
     * The bundle comes back only with a failure, the reverse of most requests here; a successful
     * login returns no caller data.
     */
    public static void send(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponseLogin.class, new HttpTransport.Result<ResponseLogin>() {
            @Override
            public void onSuccess(ResponseLogin response, String body) {
                callback.onLoginSuccess(response, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.onLoginError(error, data);
            }
        });
    }
}
