/*
 * Runs a coworker search by URL and reports the users found, or the error.
 */
package calls;

import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Searches the coworkers that can be invited to an event.
 */
public final class SearchCall {
    public interface SearchCallback {
        void onCoworkersLoaded(ArrayList coworkers);

        void onRequestError(HappyException e);
    }

    private SearchCall() {
    }

    /**
     * Errors go to onRequestError, which takes the place of failureCall here.
     */
    public static void execute(String url, SearchCallback callback) {
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                // The user list is passed on exactly as received.
                callback.onCoworkersLoaded(response.getUsers());
            }

            @Override
            public void onError(HappyException error) {
                callback.onRequestError(error);
            }
        });
    }
}
