/*
 * Reads ResponseCoworkers through HttpTransport.get and hands the listener only the user list. The
 * body and the caller's bundle come back with it unchanged.
 */
package network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Loads a page of the company's people; their list comes back with the raw JSON and the caller's
 * bundle.
 */
public final class CoworkerRequest {
    public interface CoworkerListener {
        /**
         * The list is a raw ArrayList, so its element type is whatever getUsers returns.
         */
        void onCoworkersLoaded(ArrayList response, String rawJson, Bundle extras);

        void onNetworkError(HappyException ex);
    }

    private CoworkerRequest() {
    }

    public static void c(String url, Bundle bundle, CoworkerListener listener) {
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                listener.onCoworkersLoaded(response.getUsers(), body, bundle);
            }

            @Override
            public void onError(HappyException error) {
                // Every failure arrives here, from a lost connection to a status other than 1.
                listener.onNetworkError(error);
            }
        });
    }
}
