/*
 * Fetches the personal groups with one GET and forwards the outcome to a listener. The class keeps
 * no state, so each call brings its own listener and bundle.
 */
package chat;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's conversations and groups; the caller's data and the raw answer come back with
 * them.
 */
public final class GroupsRequest {
    public interface Listener {
        void onPersonalGroupsFetched(ResponsePersonalGroups response, Bundle data, String json);

        void failureCall(HappyException e);
    }

    private GroupsRequest() {
    }

    /**
     * The bundle comes back unchanged, together with the decoded response and the raw body;
     * failures go to failureCall instead.
     */
    public static void execute(String url, Bundle data, Listener listener) {
        HttpTransport.get(url, ResponsePersonalGroups.class, new HttpTransport.Result<ResponsePersonalGroups>() {
            @Override
            public void onSuccess(ResponsePersonalGroups response, String body) {
                listener.onPersonalGroupsFetched(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
