/*
 * Sends a GET parsed as ResponseListSigns and forwards the whole parsed object to
 * onSignaturesReceived, dropping the raw body. Any HappyException goes to onSignaturesFailed.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseListSigns;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's signature requests, pending and signed.
 */
public final class SignaturesRequestSender {
    public interface Callback {
        void onSignaturesReceived(ResponseListSigns data);

        void onSignaturesFailed(HappyException exception);
    }

    private SignaturesRequestSender() {
    }

    public static void send(String url, Callback callback) {
        HttpTransport.get(url, ResponseListSigns.class, new HttpTransport.Result<ResponseListSigns>() {
            @Override
            public void onSuccess(ResponseListSigns response, String body) {
                // No filtering or splitting happens here; the callback gets the parsed object as
                // it is.
                callback.onSignaturesReceived(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.onSignaturesFailed(error);
            }
        });
    }
}
