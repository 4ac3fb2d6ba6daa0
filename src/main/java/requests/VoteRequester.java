/*
 * Holds two separate requests picked by overload. Without a Bundle, it sends through
 * RequestExecutor.execute and hands the BaseDto to VoteListener. With a Bundle, it sends a GET
 * parsed as ResponseWall and gives Listener one of three outcomes: an empty filtered wall, the
 * loaded wall with the Bundle and raw body, or the error.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseWall;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a vote in a post's poll; with a bundle, loads a page of a wall instead: the listener gets
 * it with the caller's bundle and the answer as it came, or hears that the page is empty.
 */
public final class VoteRequester {
    public interface VoteListener {
        void onDtoResponse(BaseDto dto);

        void failureCall(HappyException error);
    }

    public interface Listener {
        /**
         * cacheKey receives the raw response body, not a separate key.
         */
        void onWallLoaded(ResponseWall response, Bundle bundle, String cacheKey);

        void onEmptyResponse();

        void failureCall(HappyException exception);
    }

    private VoteRequester() {
    }

    public static void request(String url, VoteListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onDtoResponse(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }

    public static void request(String url, Bundle bundle, Listener listener) {
        HttpTransport.get(url, ResponseWall.class, new HttpTransport.Result<ResponseWall>() {
            @Override
            public void onSuccess(ResponseWall response, String body) {
                // Emptiness is judged on getFilteredWall, not on the whole answer. If the filtered
                // list has 0 items, onEmptyResponse runs and the answer is discarded; with 1 or
                // more items, the full ResponseWall goes on. getFilteredWall must not return null,
                // or isEmpty throws.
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
