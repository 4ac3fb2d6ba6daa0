/*
 * Requests an event date's URL and hands back the coworkers the server lists, or the error.
 */
package calls;

import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Sends an event date's chosen coworkers; the answer lists the coworkers that can be invited.
 */
public final class CoworkersCall {
    public interface CoworkersCallback {
        void onCoworkersLoaded(ArrayList coworkers);

        void failureCall(HappyException e);
    }

    /**
     * Static use only; no instances can be made.
     */
    private CoworkersCall() {
    }

    public static void execute(String url, CoworkersCallback callback) {
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                // The answer's user list is passed on as received, without copying or filtering.
                callback.onCoworkersLoaded(response.getUsers());
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
