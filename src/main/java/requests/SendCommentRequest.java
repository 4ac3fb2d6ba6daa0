/*
 * Sends a request whose answer is parsed into the nested CommentResponse, a BaseDto with a comment
 * field. The Listener gets that Comment and the raw body, or the error.
 */
package requests;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Sends a comment; the answer is the comment as the server keeps it.
 */
public final class SendCommentRequest {
    public interface Listener {
        void onCommentSent(Comment comment, String json);

        void onSendError(HappyException exception);
    }

    /** The server's answer: status and the comment. */
    public static class CommentResponse extends BaseDto {
        /**
         * Gson fills this field from the JSON key "comment". If the key is absent the field stays
         * null, and onCommentSent receives null.
         */
        @SerializedName("comment")
        private Comment comment;
    }

    private SendCommentRequest() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, CommentResponse.class, new HttpTransport.Result<CommentResponse>() {
            @Override
            public void onSuccess(CommentResponse response, String body) {
                // The private field can be read directly because the enclosing class has access to
                // its nested class's private members.
                listener.onCommentSent(response.comment, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.onSendError(error);
            }
        });
    }
}
