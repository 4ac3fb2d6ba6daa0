package pinsender;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends a security PIN to the server (a new PIN, with the current one or the reset code).
 */
public final class PinRequestSender {

    public interface Callback {
        void onSuccess(BaseDto baseDto);

        void failureCall(HappyException exception);
    }

    private PinRequestSender() {
    }

    public static void execute(String url, Bundle bundle, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
