/*
 * Fetches the URL through HttpTransport.get as BaseDto. Success returns only the caller's Bundle
 * to onGroupJoined, and failure returns the HappyException to onRequestFailure.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Joins the user to a group; the caller's data comes back on success.
 */
public final class JoinGroupRequest {
    public interface Callback {
        void onGroupJoined(Bundle data);

        void onRequestFailure(HappyException e);
    }

    private JoinGroupRequest() {
    }

    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The answer itself is dropped; only the bundle given to execute comes back.
                callback.onGroupJoined(data);
            }

            @Override
            public void onError(HappyException error) {
                // On failure the bundle is not returned.
                callback.onRequestFailure(error);
            }
        });
    }
}
