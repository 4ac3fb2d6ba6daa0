/*
 * Makes one GET to the url and passes the BaseDto answer to onRefreshSuccess, or the error to
 * failureCall; whether reminders go on or off depends only on the url the caller built.
 */
package api;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Turns an event date's reminders on or off.
 */
public final class UpdateVoteApi {
    public interface UpdateVoteListener {
        void onRefreshSuccess(BaseDto dto);

        void failureCall(HappyException exception);
    }

    private UpdateVoteApi() {
    }

    public static void request(String url, UpdateVoteListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Only the parsed dto is passed on; the body is dropped.
                listener.onRefreshSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
