/*
 * Runs the url through RequestExecutor rather than HttpTransport.get, expecting a BaseDto result;
 * success goes to onDtoResponse and any error goes to failureCall.
 */
package api;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a reaction to a post.
 */
public final class ReactionApi {
    public interface ReactionListener {
        void onDtoResponse(BaseDto dto);

        void failureCall(HappyException error);
    }

    private ReactionApi() {
    }

    public static void send(String url, ReactionListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Only the parsed BaseDto reaches the listener; the raw body is dropped.
                listener.onDtoResponse(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
