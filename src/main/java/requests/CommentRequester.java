package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a vote on a post.
 */
public final class CommentRequester {
    public interface Listener {
        void onSuccess(BaseDto response);

        void failureCall(HappyException exception);
    }

    private CommentRequester() {
    }

    public static void request(String url, Listener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
