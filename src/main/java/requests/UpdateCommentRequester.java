/*
 * Sends a GET parsed as BaseDto and hands the answer to onDraftSaved, or the error to failureCall;
 * the raw body is discarded.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Takes a comment off a post.
 */
public final class UpdateCommentRequester {
    public interface UpdateCommentListener {
        void onDraftSaved(BaseDto dto);

        void failureCall(HappyException exception);
    }

    private UpdateCommentRequester() {
    }

    public static void request(String url, UpdateCommentListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The BaseDto reaches the listener unchecked, so the listener must decide what its
                // status means.
                listener.onDraftSaved(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
