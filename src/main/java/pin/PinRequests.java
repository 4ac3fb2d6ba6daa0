/*
 * Three static execute overloads, chosen by callback type, each send a request to the given url
 * and turn its outcome into one callback call. Errors always go to failureCall. The Callback and
 * DocumentTypesCallback variants use RequestExecutor with a BaseDto result. The Listener variant
 * uses HttpTransport.get with ResponseInitDigitalSign.
 */
package pin;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseCheckSignStatus;
import com.valtevel.brasarex.dto.response.ResponseInitDigitalSign;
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

    /** A ticket document's digital signature, started with its signing page (the link). */
    public interface Listener {
        void onSignStarted(ResponseInitDigitalSign response);

        void onSignStatus(ResponseCheckSignStatus response);

        void onSignFinished(HappyException exception);

        void failureCall(HappyException exception);
    }

    /** The kinds of the user's profile documents. */
    public interface DocumentTypesCallback {
        void onDocumentTypesLoaded(BaseDto baseDto);

        void failureCall(HappyException exception);
    }

    private PinRequests() {
    }

    /**
     * Passes the parsed BaseDto through unchanged and drops the raw body. A null literal as the
     * second argument is ambiguous between the overloads, so callers must pass a typed reference.
     */
    public static void execute(String url, DocumentTypesCallback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                callback.onDocumentTypesLoaded(response);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }

    /**
     * This overload only reaches onSignStarted or failureCall.
     */
    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, ResponseInitDigitalSign.class, new HttpTransport.Result<ResponseInitDigitalSign>() {
            @Override
            public void onSuccess(ResponseInitDigitalSign response, String body) {
                listener.onSignStarted(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }

    public static void execute(String url, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The restore answer's contents are discarded, and the caller always receives a
                // new, empty Bundle.
                callback.onRestore(new Bundle());
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
