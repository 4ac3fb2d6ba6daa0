/*
 * Wraps one HttpTransport GET whose reply is parsed only as a BaseDto: the response and its body
 * are dropped, and the listener gets back the Bundle it passed in on success, or the transport's
 * HappyException on failure.
 */
package app.network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Sends a request whose answer carries only its status; the caller's data comes back with a
 * success.
 */
public final class CallbackRequest {
    public interface ResultListener {
        void onSuccess(Bundle data);

        void failureCall(HappyException exception);
    }

    private CallbackRequest() {
    }

    public static void execute(String url, Bundle data, ResultListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // data is the caller's own Bundle, passed back untouched, not anything built from
                // the reply.
                listener.onSuccess(data);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
