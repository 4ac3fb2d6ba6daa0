/*
 * Fetches the URL through HttpTransport.get as ResponseWall and splits the outcome three ways. A
 * parsed wall goes out with the caller's Bundle and the raw body; otherwise the result is either a
 * bad response or a network error.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import network.HttpTransport;

/**
 * Loads a page of the user's wall (a group's category, the network or the private posts); the
 * answer comes back with its body (to be cached) and the caller's data. An answer that is no wall
 * is reported as a bad response.
 */
public final class FeedRequester {
    public interface FeedListener {
        void onWallLoaded(ResponseWall wall, Bundle extras, String cache);

        void onBadResponse(String dtoName);

        void onNetworkError(HappyException error);
    }

    private FeedRequester() {
    }

    public static void request(String url, Bundle extras, FeedListener listener) {
        HttpTransport.get(url, ResponseWall.class, new HttpTransport.Result<ResponseWall>() {
            @Override
            public void onSuccess(ResponseWall wall, String body) {
                listener.onWallLoaded(wall, extras, body);
            }

            @Override
            public void onError(HappyException error) {
                // Failures are sorted by type: an UnknownException becomes onBadResponse with the
                // expected class's name, and every other HappyException goes to onNetworkError.
                if (error instanceof UnknownException) {
                    // getSimpleName gives the class name without its package, here ResponseWall.
                    listener.onBadResponse(ResponseWall.class.getSimpleName());
                } else {
                    listener.onNetworkError(error);
                }
            }
        });
    }
}
