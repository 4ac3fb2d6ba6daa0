/*
 * Issues one GET through HttpTransport, parses the answer as BaseDto, and relays the outcome to
 * this class's own Callback type.
 */
package intervals;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Removes a working-hours interval.
 */
public final class IntervalCallbacks {
    public interface Callback {
        void onRemoveSuccess(BaseDto data);

        void failureCall(HappyException e);
    }

    private IntervalCallbacks() {
    }

    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Only the parsed object is passed on; the raw body is dropped.
                callback.onRemoveSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                // Errors pass through unchanged, as the same HappyException.
                callback.failureCall(error);
            }
        });
    }
}
