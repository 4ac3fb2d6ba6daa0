package accountapi;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Changes the user's password; the caller's data comes back on success.
 */
public final class ChangePasswordRequest {
    public interface Listener {
        void onSuccess(Bundle data);

        void failureCall(HappyException e);
    }

    private ChangePasswordRequest() {
    }

    public static void send(String url, Bundle data, Listener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
