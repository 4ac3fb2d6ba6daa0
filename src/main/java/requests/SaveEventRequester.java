/*
 * Sends a GET parsed as BaseDto; on success it returns only the caller's Bundle through
 * onReloadRequested. The answer and body are discarded, and failures go to onLoadingError
 * unchanged.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import android.os.Bundle;

import network.HttpTransport;

/**
 * Tells the server the user opened a post (with a share or a message that goes with it).
 */
public final class SaveEventRequester {
    public interface SaveEventListener {
        void onReloadRequested(Bundle data);

        void onLoadingError(HappyException exception);
    }

    private SaveEventRequester() {
    }

    public static void request(String url, Bundle data, SaveEventListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The Bundle comes back as the same reference passed to request, untouched here.
                listener.onReloadRequested(data);
            }

            @Override
            public void onError(HappyException error) {
                listener.onLoadingError(error);
            }
        });
    }
}
