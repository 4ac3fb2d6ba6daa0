/*
 * Runs the URL through RequestExecutor and passes both the parsed BaseDto and the caller's Bundle
 * to the listener, so the caller can match the answer to the position it put in the bundle. Errors
 * go to failureCall.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Adds an item (a favourite, a chat member) at a position; the listener gets the caller's bundle back.
 */
public final class AddFavouriteRequest {
    public interface AddFavouriteListener {
        void onPositionResult(BaseDto baseDto, Bundle bundle);

        void failureCall(HappyException error);
    }

    private AddFavouriteRequest() {
    }

    public static void request(String url, Bundle bundle, AddFavouriteListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The bundle is the same object that was passed to request, captured by the
                // anonymous class, not a copy.
                listener.onPositionResult(response, bundle);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
