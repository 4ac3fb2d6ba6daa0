/*
 * Sends the token registration as a GET through HttpTransport and ignores the answer beyond its
 * status. On success it returns the caller's bundle unchanged.
 */
package network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Registers a new push token of the device with the server; the caller's data comes back on
 * success.
 */
public final class PushSender {
    public interface Callback {
        void onSuccess(Bundle data);

        void failureCall(HappyException e);
    }

    private PushSender() {
    }

    public static void send(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Reached only when the answer's status is 1; the answer's other contents are not
                // read.
                callback.onSuccess(data);
            }

            @Override
            public void onError(HappyException error) {
                // Every failure lands here, without the bundle.
                callback.failureCall(error);
            }
        });
    }
}
