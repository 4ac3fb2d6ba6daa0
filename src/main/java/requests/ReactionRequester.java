package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a message to a user.
 */
public final class ReactionRequester {
    public interface Listener {
        void onSuccess(BaseDto response);

        void onRequestError(String message);
    }

    private ReactionRequester() {
    }

    public static void request(String url, Listener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.onRequestError(error.getMessage());
            }
        });
    }
}
