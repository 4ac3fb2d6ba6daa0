package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a comment on a post.
 */
public final class CommentRequester {
    public interface CommentListener {
        void onDtoSaved(BaseDto dto);

        void failureCall(HappyException error);
    }

    private CommentRequester() {
    }

    public static void request(String url, CommentListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onDtoSaved(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
