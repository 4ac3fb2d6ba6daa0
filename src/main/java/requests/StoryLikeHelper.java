package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Likes or unlikes a post.
 */
public final class StoryLikeHelper {
    public interface StoryLikeListener {
        void onRefreshDone();

        void onErrorShown(HappyException error);
    }

    private StoryLikeHelper() {
    }

    public static void request(String url, StoryLikeListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onRefreshDone();
            }

            @Override
            public void onError(HappyException error) {
                listener.onErrorShown(error);
            }
        });
    }
}
