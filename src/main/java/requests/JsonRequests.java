/*
 * Fetches the URL through HttpTransport.get as ResponseProfile and hands the callback both the
 * parsed profile and the raw body; failures go to failureCall.
 */
package requests;

import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Sends a change of a profile; the callback gets the profile as the server now has it, with the
 * answer as it came, to be kept.
 */
public final class JsonRequests {
    public interface JsonCallback {
        void onProfileResponse(ResponseProfile responseProfile, String token);

        void failureCall(HappyException e);
    }

    private JsonRequests() {
    }

    public static void execute(String url, JsonCallback callback) {
        HttpTransport.get(url, ResponseProfile.class, new HttpTransport.Result<ResponseProfile>() {
            @Override
            public void onSuccess(ResponseProfile response, String body) {
                // The raw body is passed as the token parameter as it stands; nothing is extracted
                // from it here.
                callback.onProfileResponse(response, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
