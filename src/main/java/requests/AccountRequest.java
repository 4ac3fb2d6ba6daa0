/*
 * Sends the URL through HttpTransport.get, parses the answer as BaseDto, and relays either the
 * parsed object or the HappyException to the Callback.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Sends a request on the user's account (its deletion); the answer carries only its status.
 */
public final class AccountRequest {

    public interface Callback {
        void onResponse(BaseDto response);

        void failureCall(HappyException exception);
    }

    /**
     * Private constructor: the class offers only the static call.
     */
    private AccountRequest() {
    }

    public static void call(String url, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The raw body is dropped, so only the parsed status object reaches the caller.
                callback.onResponse(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
