/*
 * Performs a GET through HttpTransport for a ResponseWiki and reports the outcome to a Callback.
 * On success the callback gets the parsed object, the caller's Bundle and the raw JSON body; on
 * failure it gets the transport's HappyException.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseWiki;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the wiki's groups; the bundle given goes back with the answer.
 */
public final class WikiService {
    public interface Callback {
        void onLoaded(ResponseWiki wiki, Bundle bundle, String jsonString);

        void failureCall(HappyException e);
    }

    private WikiService() {
    }

    public static void fetch(String url, Bundle bundle, Callback callback) {
        HttpTransport.get(url, ResponseWiki.class, new HttpTransport.Result<ResponseWiki>() {
            @Override
            public void onSuccess(ResponseWiki response, String body) {
                // The bundle is captured from fetch's arguments and returned untouched, so each
                // answer arrives with the data of its own call.
                callback.onLoaded(response, bundle, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
