/*
 * Runs the login request through HttpTransport.get and parses the answer as ResponseLogin. On
 * success the callback gets the parsed login and the raw body; on failure it gets the error
 * together with the caller's bundle.
 */
package services;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Logs in with the stored credentials; the answer comes with its raw text.
 */
public final class LoginService {
    public interface Callback {
        void onLoginSuccess(ResponseLogin userData, String response);

        void onLoginFailure(HappyException e, Bundle data);
    }

    private LoginService() {
    }

    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponseLogin.class, new HttpTransport.Result<ResponseLogin>() {
            @Override
            public void onSuccess(ResponseLogin response, String body) {
                callback.onLoginSuccess(response, body);
            }

            @Override
            public void onError(HappyException error) {
                // This is the only place the bundle reaches the callback; onLoginSuccess never
                // receives it.
                callback.onLoginFailure(error, data);
            }
        });
    }
}
