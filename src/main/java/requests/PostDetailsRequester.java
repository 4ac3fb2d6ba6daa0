/*
 * Fetches a post parsed as ResponseWallItem and splits the outcome three ways for
 * PostDetailsListener. The listener gets the item with the caller's Bundle and the raw body, or
 * the message of a ServiceBadResponseException, or any other HappyException as it is. Each
 * transport result calls exactly one listener method.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;
import android.os.Bundle;

import network.HttpTransport;

/**
 * Loads a post with its comments; the data travels back with the answer.
 */
public final class PostDetailsRequester {
    public interface PostDetailsListener {
        void onWallItemLoaded(ResponseWallItem item, Bundle data, String body);

        /** The server's message when it refused the post. */
        void onBadResponse(String message);

        void onRequestFailure(HappyException exception);
    }

    private PostDetailsRequester() {
    }

    public static void request(String url, Bundle data, PostDetailsListener listener) {
        HttpTransport.get(url, ResponseWallItem.class, new HttpTransport.Result<ResponseWallItem>() {
            @Override
            public void onSuccess(ResponseWallItem response, String body) {
                listener.onWallItemLoaded(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                // ServiceBadResponseException is tested first, so that type and its subclasses
                // never reach onRequestFailure. Only its message string goes on, not the
                // exception.
                if (error instanceof ServiceBadResponseException) {
                    listener.onBadResponse(error.getMessage());
                } else {
                    listener.onRequestFailure(error);
                }
            }
        });
    }
}
