/*
 * Sends the push-settings URL through HttpTransport.get and reads the answer only as a BaseDto. On
 * success the body is ignored and the caller's bundle is handed back.
 */
package services;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Saves the push settings (token, topics, on or off); the caller's data comes back on success.
 */
public final class PushSettingsService {
    public interface Callback {
        void onPushSettingsSuccess(Bundle data);

        void failureCall(HappyException e);
    }

    private PushSettingsService() {
    }

    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Any answer that parses as a BaseDto counts as success here, because none of its
                // fields are checked.
                callback.onPushSettingsSuccess(data);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
