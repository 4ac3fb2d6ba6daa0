/*
 * Two listener types share one sending path. The CommentListener overload wraps its listener in a
 * Listener and delegates to the Listener overload, which runs the URL through RequestExecutor.
 * Both overloads end in the same parsed BaseDto or HappyException.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a comment or a vote on a post.
 */
public final class CommentRequester {
    public interface CommentListener {
        void onDtoSaved(BaseDto dto);

        void failureCall(HappyException error);
    }

    public interface Listener {
        void onSuccess(BaseDto response);

        void failureCall(HappyException exception);
    }

    private CommentRequester() {
    }

    /**
     * Adapter overload: onSuccess is forwarded as onDtoSaved, and failures pass straight through.
     */
    public static void request(String url, CommentListener listener) {
        request(url, new Listener() {
            @Override
            public void onSuccess(BaseDto response) {
                listener.onDtoSaved(response);
            }

            @Override
            public void failureCall(HappyException exception) {
                listener.failureCall(exception);
            }
        });
    }

    /**
     * This is the only method that sends; the other overload reaches the network only through
     * here.
     */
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
