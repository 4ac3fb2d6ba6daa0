/*
 * Fetches a ResponseRegisterVerification from the url and passes it to onVerificationResponse.
 * Every HappyException, whatever its kind, goes to failureCall, so a refused e-mail and an
 * unreachable server arrive through the same method and must be told apart by the exception.
 */
package api;

import com.valtevel.brasarex.dto.response.ResponseRegisterVerification;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Asks the server whether an e-mail can register and hands the answer back.
 */
public final class RegisterApiCaller {
    public interface Callback {
        void onVerificationResponse(ResponseRegisterVerification verification);

        /** The server could not be reached or refused the e-mail. */
        void failureCall(HappyException e);
    }

    private RegisterApiCaller() {
    }

    public static void call(String url, Callback callback) {
        HttpTransport.get(url, ResponseRegisterVerification.class, new HttpTransport.Result<ResponseRegisterVerification>() {
            @Override
            public void onSuccess(ResponseRegisterVerification verification, String body) {
                // The raw response body is not passed on.
                callback.onVerificationResponse(verification);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
