/*
 * Fetches the URL through HttpTransport.get as BaseDto and hands the parsed status to
 * onCommentsLoaded, or the HappyException to failureCall.
 */
package requests;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Disables a post of an area the user manages.
 */
public final class DisableItemRequester {
    public interface DisableItemListener {
        void onCommentsLoaded(BaseDto dto);

        void failureCall(HappyException exception);
    }

    private DisableItemRequester() {
    }

    /**
     * Stateless: each call builds its own result object.
     */
    public static void request(String url, DisableItemListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // onCommentsLoaded receives the status-only BaseDto of this call, and the raw body
                // is dropped.
                listener.onCommentsLoaded(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
