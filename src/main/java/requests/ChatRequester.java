/*
 * Runs the URL through RequestExecutor and relays the parsed BaseDto to Listener.onSuccess, or the
 * HappyException to onServiceError.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Creates a chat with a user.
 */
public final class ChatRequester {
    public interface Listener {
        void onSuccess(BaseDto response);

        void onServiceError(HappyException exception);
    }

    private ChatRequester() {
    }

    public static void request(String url, Listener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Only the status-bearing BaseDto reaches the listener; the raw body is not passed
                // on.
                listener.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.onServiceError(error);
            }
        });
    }
}
