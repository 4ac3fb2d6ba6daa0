/*
 * Works like LoginService but takes no bundle: HttpTransport.get parses a ResponseLogin, and the
 * callback receives it with the raw body, or receives the error.
 */
package services;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Logs in as the client's public user; the answer comes with its raw text.
 */
public final class PublicLoginService {
    public interface Callback {
        void onPublicLoginSuccess(ResponseLogin userData, String response);

        void onPublicLoginFailure(HappyException e);
    }

    private PublicLoginService() {
    }

    /**
     * The URL must already carry everything the request needs, because nothing is added to it
     * here.
     */
    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, ResponseLogin.class, new HttpTransport.Result<ResponseLogin>() {
            @Override
            public void onSuccess(ResponseLogin response, String body) {
                callback.onPublicLoginSuccess(response, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.onPublicLoginFailure(error);
            }
        });
    }
}
