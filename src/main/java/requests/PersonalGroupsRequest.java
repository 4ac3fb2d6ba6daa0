/*
 * Loads personal groups with a GET parsed as ResponsePersonalGroups. Two execute overloads differ
 * only in the listener type, Callback or Listener. On success both hand on the parsed answer, the
 * caller's Bundle untouched and the raw body; on failure both hand on the HappyException.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the user's personal groups; the caller's data and the raw answer come back with them.
 */
public final class PersonalGroupsRequest {
    public interface Callback {
        void onPersonalGroupsLoaded(ResponsePersonalGroups response, Bundle data, String body);

        void failureCall(HappyException e);
    }

    /** The same answer, for the groups list. */
    public interface Listener {
        void onGroupsFetched(ResponsePersonalGroups response, Bundle data, String json);

        void failureCall(HappyException e);
    }

    private PersonalGroupsRequest() {
    }

    /**
     * The compiler picks the overload from the listener's static type. A bare null as the third
     * argument matches both overloads and will not compile without a cast.
     */
    public static void execute(String url, Bundle data, Listener listener) {
        HttpTransport.get(url, ResponsePersonalGroups.class, new HttpTransport.Result<ResponsePersonalGroups>() {
            @Override
            public void onSuccess(ResponsePersonalGroups response, String body) {
                // The order is response, data, body, as Listener declares it; the String is the
                // raw body, even though the parameter is named json.
                listener.onGroupsFetched(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }

    /**
     * This sends the same request as the Listener overload; only the method called back differs.
     */
    public static void execute(String url, Bundle data, Callback callback) {
        HttpTransport.get(url, ResponsePersonalGroups.class, new HttpTransport.Result<ResponsePersonalGroups>() {
            @Override
            public void onSuccess(ResponsePersonalGroups response, String body) {
                callback.onPersonalGroupsLoaded(response, data, body);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
