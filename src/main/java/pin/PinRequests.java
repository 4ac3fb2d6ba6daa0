package pin;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Asks the server to restore (reset) the security PIN: it mails the user a code that proves the
 * reset.
 */
public final class PinRequests {

    public interface Callback {
        void onRestore(Bundle restoreBundle);

        void failureCall(HappyException exception);
    }

    private PinRequests() {
    }

    public static void execute(String url, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                callback.onRestore(new Bundle());
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
