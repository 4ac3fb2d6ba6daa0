/*
 * Fetches reactions with a GET parsed as ResponseReactions. The Listener gets the list from
 * getReactions and the raw body string; nothing else from the parsed object is passed on. Failures
 * reach failureCall unchanged.
 */
package requests;

import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.dto.response.ResponseReactions;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Loads the reactions the client's users can give; they come back with the answer's body (to be
 * kept).
 */
public final class ReactionsRequest {
    public interface Listener {
        void onReactionsLoaded(ArrayList<Reaction> reactions, String json);

        void failureCall(HappyException exception);
    }

    private ReactionsRequest() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, ResponseReactions.class, new HttpTransport.Result<ResponseReactions>() {
            @Override
            public void onSuccess(ResponseReactions response, String body) {
                // The list goes out exactly as getReactions returns it, typed ArrayList<Reaction>,
                // paired with the unparsed body.
                listener.onReactionsLoaded(response.getReactions(), body);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
