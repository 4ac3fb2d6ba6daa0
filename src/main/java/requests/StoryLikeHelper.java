package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Likes a post, or takes the like back; the listener hears when it is sent and how it went.
 */
public final class StoryLikeHelper {
    public interface Listener {
        void onRequestStarted();

        void onSuccess(BaseDto response);

        void onException(HappyException exception);
    }

    private StoryLikeHelper() {
    }

    public static void request(String url, Listener listener) {
        listener.onRequestStarted();
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.onException(error);
            }
        });
    }
}
