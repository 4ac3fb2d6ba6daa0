package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a page of a wall; the listener gets it with the caller's bundle and the answer as it came,
 * or hears that the page is empty.
 */
public final class VoteRequester {
    public interface Listener {
        void onWallLoaded(ResponseWall response, Bundle bundle, String cacheKey);

        void onEmptyResponse();

        void failureCall(HappyException exception);
    }

    private VoteRequester() {
    }

    public static void request(String url, Bundle bundle, Listener listener) {
        HttpTransport.get(url, ResponseWall.class, new HttpTransport.Result<ResponseWall>() {
            @Override
            public void onSuccess(ResponseWall response, String body) {
                if (response.getFilteredWall().isEmpty()) {
                    listener.onEmptyResponse();
                } else {
                    listener.onWallLoaded(response, bundle, body);
                }
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
