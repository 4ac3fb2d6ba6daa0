/*
 * Fetches the URL through HttpTransport.get as BaseDto and forwards either the parsed status to
 * onDeleteSuccess or the HappyException to failureCall.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Deletes a post (or an event date).
 */
public final class DeleteItemRequester {
    public interface DeleteItemListener {
        void onDeleteSuccess(BaseDto dto);

        void failureCall(HappyException exception);
    }

    /**
     * Private constructor: the class is used only through the static request.
     */
    private DeleteItemRequester() {
    }

    public static void request(String url, DeleteItemListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The raw body is dropped, so callers read the outcome only from the BaseDto.
                listener.onDeleteSuccess(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
