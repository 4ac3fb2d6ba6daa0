/*
 * Two listener types share one sending path. The DeleteListener overload adapts its listener to a
 * RemoveFavouriteListener and calls the other overload, which runs the URL through
 * RequestExecutor. Both listener types receive the parsed BaseDto with the caller's Bundle, so the
 * position the caller stored travels back with the answer.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Removes an item (a favourite, a chat message, a post) at a position; the listener gets the caller's bundle back.
 */
public final class DeleteRequester {
    public interface DeleteListener {
        void onPositionResponse(BaseDto baseDto, Bundle bundle);

        void failureCall(HappyException error);
    }

    public interface RemoveFavouriteListener {
        void onPositionRemoved(BaseDto baseDto, Bundle bundle);

        void failureCall(HappyException error);
    }

    private DeleteRequester() {
    }

    public static void request(String url, Bundle bundle, RemoveFavouriteListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The bundle handed back is the same object the caller passed in, captured by the
                // anonymous class.
                listener.onPositionRemoved(response, bundle);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }

    /**
     * Java picks an overload by the listener's static type. The inner call passes a
     * RemoveFavouriteListener, so it goes to the sending overload rather than back into this
     * method.
     */
    public static void request(String url, Bundle bundle, DeleteListener listener) {
        request(url, bundle, new RemoveFavouriteListener() {
            @Override
            public void onPositionRemoved(BaseDto baseDto, Bundle extras) {
                listener.onPositionResponse(baseDto, extras);
            }

            @Override
            public void failureCall(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
