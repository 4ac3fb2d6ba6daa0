/*
 * Makes one request through RequestExecutor. On success it ignores the BaseDto the answer was
 * parsed into and parses the raw body again with Gson as a ResponseCheckSignStatus. Errors go to
 * failureCall unchanged.
 */
package signstatus;

import com.google.gson.Gson;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseCheckSignStatus;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Asks the server for the state of the user's digital signature (sign_status).
 */
public final class PinRequests {
    public interface Callback {
        void onSignStatusReceived(ResponseCheckSignStatus data);

        void failureCall(HappyException exception);
    }

    private PinRequests() {
    }

    public static void send(String url, Callback callback) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // A new Gson is made for each answer. Fields missing from the body keep their
                // default values in the parsed object.
                callback.onSignStatusReceived(new Gson().fromJson(body, ResponseCheckSignStatus.class));
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
