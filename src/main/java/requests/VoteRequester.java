package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a vote in a post's poll.
 */
public final class VoteRequester {
    public interface VoteListener {
        void onDtoResponse(BaseDto dto);

        void failureCall(HappyException error);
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
}
