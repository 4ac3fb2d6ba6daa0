/*
 * Sends a GET parsed as BaseDto. On success only the caller's Bundle comes back, through
 * onTokenSaved; on failure the HappyException goes to failureCall. The answer and body are never
 * read.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Registers the device's push token with the server; the caller's data comes back on success.
 */
public final class TokenRequest {
    public interface Callback {
        void onTokenSaved(Bundle data);

        void failureCall(HappyException e);
    }

    private TokenRequest() {
    }

    public static void send(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The Bundle is the same reference the caller passed to send.
                callback.onTokenSaved(data);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
