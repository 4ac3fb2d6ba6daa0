/*
 * Runs the URL through RequestExecutor and passes the parsed BaseDto to onListReloaded on success,
 * or the HappyException to failureCall.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Deletes a document of the documentary area; the listener then shows the list again.
 */
public final class DeleteDocumentRequest {
    public interface DeleteDocumentListener {
        void onListReloaded(BaseDto baseDto);

        void failureCall(HappyException e);
    }

    private DeleteDocumentRequest() {
    }

    public static void send(String url, DeleteDocumentListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The listener receives the deletion answer, not a list, so fetching the list
                // again is left to the listener.
                listener.onListReloaded(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
