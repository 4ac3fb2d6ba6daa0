/*
 * Sends a GET parsed as BaseDto. Success is reported through onUpdated with no data, so neither
 * the answer's fields nor the raw body are read; failures reach failureCall unchanged.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Sends a change of the user's settings; the answer carries only its status.
 */
public final class SettingsRequest {

    public interface Callback {
        void onUpdated();

        void failureCall(HappyException exception);
    }

    private SettingsRequest() {
    }

    public static void call(String url, Callback callback) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Any answer the transport treats as success triggers onUpdated, whatever the
                // BaseDto holds.
                callback.onUpdated();
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
