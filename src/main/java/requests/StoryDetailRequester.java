/*
 * Sends a GET parsed as ResponseProfile; the Listener gets the parsed profile and the raw body, or
 * the error. It behaves like ProfileRequest.execute with a different listener type.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a user's profile; the listener gets it with the answer as it came, to be kept.
 */
public final class StoryDetailRequester {
    public interface Listener {
        /**
         * Despite its name, cacheKey receives the full raw response body, not a separate key.
         */
        void onProfileLoaded(ResponseProfile response, String cacheKey);

        void onFailure(HappyException exception);
    }

    private StoryDetailRequester() {
    }

    public static void request(String url, Listener listener) {
        HttpTransport.get(url, ResponseProfile.class, new HttpTransport.Result<ResponseProfile>() {
            @Override
            public void onSuccess(ResponseProfile response, String body) {
                listener.onProfileLoaded(response, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.onFailure(error);
            }
        });
    }
}
