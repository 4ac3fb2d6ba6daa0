/*
 * Reads ResponseCoworkers through HttpTransport.get and passes the whole parsed answer to the
 * listener. The body and the caller's bundle come back with it unchanged.
 */
package network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Loads a page of the user's coworkers; the answer comes back with its raw JSON and the caller's
 * bundle.
 */
public final class ListRequest {
    public interface ListListener {
        void onCoworkersReceived(ResponseCoworkers response, String rawJson, Bundle extras);

        void onLoadError(HappyException ex);
    }

    private ListRequest() {
    }

    public static void c(String url, Bundle bundle, ListListener listener) {
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                listener.onCoworkersReceived(response, body, bundle);
            }

            @Override
            public void onError(HappyException error) {
                // Receives every failure, from a lost connection to a status other than 1; the
                // bundle is not returned on this path.
                listener.onLoadError(error);
            }
        });
    }
}
