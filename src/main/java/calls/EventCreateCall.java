/*
 * Sends an event-creation URL and reports one of two successes, depending on whether the answer
 * holds a post, or reports the error.
 */
package calls;

import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Creates an event; the answer carries the event's post when the server made one.
 */
public final class EventCreateCall {
    public interface EventCreateCallback {
        void onStoryLoaded(Story item);

        void onSuccess(BaseDto baseDto);

        void failureCall(HappyException e);
    }

    /**
     * Static use only; no instances can be made.
     */
    private EventCreateCall() {
    }

    public static void execute(String url, EventCreateCallback callback) {
        HttpTransport.get(url, ResponseWallItem.class, new HttpTransport.Result<ResponseWallItem>() {
            @Override
            public void onSuccess(ResponseWallItem response, String body) {
                // When the server returned a post, only onStoryLoaded runs; otherwise onSuccess
                // receives the whole answer as a BaseDto, so each answer reaches exactly one
                // callback.
                if (response.getPost() != null) {
                    callback.onStoryLoaded(response.getPost());
                } else {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
