/*
 * Fetches a ResponseClientCode from the given url and passes it to the callback with the request
 * code, helper, url and offline flag, which travel through unchanged so one callback can serve
 * several calls. Failures are split by type: a ConnectionServiceException goes to failureCall, and
 * every other HappyException goes to onError.
 */
package api;

import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import helpers.LoginBackgroundHelper;
import network.HttpTransport;

/**
 * Asks the server for a client (by its code or by a user's e-mail) and hands the answer back with
 * what the caller passed along.
 */
public final class ApiCaller {
    public interface Callback {
        void onClientCodeResponse(ResponseClientCode client, int requestCode, LoginBackgroundHelper helper,
                                  String urlCall, boolean offLine);

        /** The server could not be reached. */
        void failureCall(HappyException e);

        /** The server answered with an error (or a status other than 1). */
        void onError(HappyException e);
    }

    private ApiCaller() {
    }

    public static void call(String url, boolean offLine, int requestCode, LoginBackgroundHelper helper,
                            Callback callback) {
        HttpTransport.get(url, ResponseClientCode.class, new HttpTransport.Result<ResponseClientCode>() {
            @Override
            public void onSuccess(ResponseClientCode client, String body) {
                // The url handed back is the one that was requested, so the callback can tell
                // calls apart.
                callback.onClientCodeResponse(client, requestCode, helper, url, offLine);
            }

            @Override
            public void onError(HappyException error) {
                // Only this exception type, or a subclass of it, counts as the server being
                // unreachable.
                if (error instanceof ConnectionServiceException) {
                    callback.failureCall(error);
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
