/*
 * Wraps RequestExecutor to expose the status envelope through a two-method callback.
 */
package network;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Sends a request whose answer carries only its status.
 */
public final class HttpClient {
    public interface HttpCallback {
        void onSuccess(BaseDto baseDto);

        void failureCall(HappyException e);
    }

    private HttpClient() {
    }

    public static void request(String url, HttpCallback callback) {
        // RequestExecutor issues a GET through HttpTransport, so both callbacks arrive on the main
        // thread.
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The DTO arrives only when HttpTransport found status 1; any other outcome goes
                // to failureCall.
                callback.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
