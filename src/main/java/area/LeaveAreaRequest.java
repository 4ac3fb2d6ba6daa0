/*
 * Sends one GET to the given address and reports either the parsed status object or the
 * transport's error to the listener; the class holds no state.
 */
package area;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Takes the user out of a group; the answer carries only its status.
 */
public final class LeaveAreaRequest {
    public interface Listener {
        void onRefreshSuccess(BaseDto baseDto);

        void failureCall(HappyException e);
    }

    private LeaveAreaRequest() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The raw body is ignored; only the parsed BaseDto reaches the listener.
                listener.onRefreshSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
