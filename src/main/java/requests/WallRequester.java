/*
 * Fetches a wall page with a GET through HttpTransport and parses it as ResponseWall. The result
 * goes to a WallListener together with the Bundle the caller passed to request, so each answer
 * returns with the data of its own call.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a page of a client's public wall; the answer comes back with its body (to be cached) and
 * the caller's data.
 */
public final class WallRequester {
    public interface WallListener {
        void onCachedWallLoaded(ResponseWall wall, Bundle extras, String cache);

        void onErrorCall(HappyException error);
    }

    private WallRequester() {
    }

    public static void request(String url, Bundle extras, WallListener listener) {
        HttpTransport.get(url, ResponseWall.class, new HttpTransport.Result<ResponseWall>() {
            @Override
            public void onSuccess(ResponseWall wall, String body) {
                // The raw response body goes out as the third argument, so the listener can keep
                // the unparsed text of the same answer next to the parsed wall.
                listener.onCachedWallLoaded(wall, extras, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.onErrorCall(error);
            }
        });
    }
}
