/*
 * Fetches the URL through HttpTransport.get as BaseDto. On success it only signals that the wall
 * changed; on failure it forwards the HappyException.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Deletes an attachment of a post.
 */
public final class DeleteAttachmentRequester {
    public interface DeleteAttachmentListener {
        void onWallChanged();

        void failureCall(HappyException exception);
    }

    private DeleteAttachmentRequester() {
    }

    public static void request(String url, DeleteAttachmentListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Neither the parsed status nor the body reaches the listener; success alone
                // triggers onWallChanged.
                listener.onWallChanged();
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
