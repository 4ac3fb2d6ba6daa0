/*
 * Fetches a profile with a GET parsed as ResponseProfile. On success the Callback gets the parsed
 * object and the unparsed body string, named json; on failure it gets the HappyException
 * unchanged.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a user's profile; the callback gets it with its text, to be kept.
 */
public final class ProfileRequest {
    public interface Callback {
        void onProfileReceived(ResponseProfile profile, String json);

        void failureCall(HappyException e);
    }

    private ProfileRequest() {
    }

    public static void execute(String url, Callback callback) {
        HttpTransport.get(url, ResponseProfile.class, new HttpTransport.Result<ResponseProfile>() {
            @Override
            public void onSuccess(ResponseProfile response, String body) {
                // The body goes on exactly as received, with no further parsing here.
                callback.onProfileReceived(response, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
