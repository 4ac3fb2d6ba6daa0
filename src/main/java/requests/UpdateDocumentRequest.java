/*
 * Sends through RequestExecutor.execute, answer typed as BaseDto. The listener has a single
 * method, so a successful answer produces no callback at all.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Tells the server that a document of the documentary area was opened; only a failure is told.
 */
public final class UpdateDocumentRequest {
    public interface UpdateDocumentListener {
        void onError(String message);
    }

    private UpdateDocumentRequest() {
    }

    public static void send(String url, UpdateDocumentListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            // Nothing runs on success, so a caller cannot tell a finished request from one still
            // pending.
            @Override
            public void onSuccess(BaseDto response, String body) {
            }

            @Override
            public void onError(HappyException error) {
                // Only the message string goes on; it is null when the exception carries none.
                listener.onError(error.getMessage());
            }
        });
    }
}
