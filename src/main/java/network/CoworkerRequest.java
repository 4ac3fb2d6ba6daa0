package network;

import android.os.Bundle;

import java.util.ArrayList;

import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Loads a page of coworkers; the users come back with the answer's body and the caller's data.
 */
public final class CoworkerRequest {
    public interface CoworkerListener {
        void onItemsLoaded(ArrayList users, String body, Bundle extras);

        void onEmptyError(HappyException error);
    }

    private CoworkerRequest() {
    }

    public static void request(String url, Bundle extras, CoworkerListener listener) {
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                listener.onItemsLoaded(response.getUsers(), body, extras);
            }

            @Override
            public void onError(HappyException error) {
                listener.onEmptyError(error);
            }
        });
    }
}
