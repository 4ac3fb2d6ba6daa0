/*
 * Issues a GET for the given url through HttpTransport and reads the answer as a BaseDto. It turns
 * the transport's two outcomes into listener calls: any success becomes onWallLoaded, and any
 * HappyException goes to failureCall.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Sends the user's warning on a post.
 */
public final class WallItemsRequester {
    public interface WallItemsListener {
        void onWallLoaded();

        void onEmptyList();

        void failureCall(HappyException exception);
    }

    private WallItemsRequester() {
    }

    public static void request(String url, WallItemsListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Both the parsed BaseDto and the raw body are dropped here, so the listener only
                // learns that the call succeeded.
                listener.onWallLoaded();
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
