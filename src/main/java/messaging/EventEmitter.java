/*
 * emit hands the url to RequestExecutor with the caller's result. Without one, it uses a default
 * whose onSuccess does nothing and whose onError logs the url under the tag "EventEmitter".
 */
package messaging;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.Logger;
import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a request whose answer nobody waits for; a null result only logs a failure.
 */
public final class EventEmitter {
    private EventEmitter() {
    }

    public static void emit(String url, HttpTransport.Result<BaseDto> result) {
        RequestExecutor.execute(url, result != null ? result : new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
            }

            @Override
            public void onError(HappyException error) {
                Logger.error("EventEmitter", url, error);
            }
        });
    }
}
