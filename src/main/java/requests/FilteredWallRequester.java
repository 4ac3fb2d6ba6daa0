/*
 * Hands the sending to SendCommentRequest and adapts its Listener. The sent Comment and its JSON
 * come back together with the caller's Bundle, and failures go to onRequestError.
 */
package requests;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import android.os.Bundle;

/**
 * Sends a comment written on a post's detail; the answer is the comment as the server keeps it.
 */
public final class FilteredWallRequester {
    public interface FilteredWallListener {
        void onCommentAdded(Comment comment, Bundle data, String body);

        void onRequestError(HappyException exception);
    }

    private FilteredWallRequester() {
    }

    public static void request(String url, Bundle data, FilteredWallListener listener) {
        SendCommentRequest.execute(url, new SendCommentRequest.Listener() {
            @Override
            public void onCommentSent(Comment comment, String json) {
                // The Bundle is captured from request's argument, because
                // SendCommentRequest.Listener has no place for it.
                listener.onCommentAdded(comment, data, json);
            }

            @Override
            public void onSendError(HappyException exception) {
                // On failure the bundle is not passed back.
                listener.onRequestError(exception);
            }
        });
    }
}
