/*
 * Wraps one RequestExecutor call and sorts the outcome into four callbacks. A success passes the
 * parsed BaseDto straight on. On error, a connection failure goes to failureCall before anything
 * else is checked. Otherwise the document's stored PIN decides between asking for a PIN and
 * reporting a failed signature. The params bundle is handed back changed, so the caller can send
 * it again.
 */
package sign;

import android.os.Bundle;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Signs a document, with the user's security PIN when the server asks for one. The caller's bundle
 * (the "document" and its "guid") comes back with the outcome: a refusal without a PIN asks for
 * one ("retry_pin" false), a refusal with one is a failed signature.
 */
public final class PinRequestSender {
    public interface Callback {
        void onActionDone(BaseDto data);

        void onPinRequired(Bundle data);

        void onSignFailed(Bundle params, HappyException exception);

        void failureCall(HappyException exception);
    }

    private PinRequestSender() {
    }

    public static void send(String url, Bundle params, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                callback.onActionDone(response);
            }

            @Override
            public void onError(HappyException error) {
                // Null when the bundle has no document; a non-connection error then goes to
                // onSignFailed.
                DocumentTicket document = (DocumentTicket) params.getSerializable("document");
                if (error instanceof ConnectionServiceException) {
                    callback.failureCall(error);
                } else if (document != null && document.getSecurityPin().isEmpty()) {
                    params.putBoolean("retry_pin", false);
                    callback.onPinRequired(params);
                } else {
                    callback.onSignFailed(params, error);
                }
            }
        });
    }
}
