/*
 * Fetches the URL through HttpTransport.get as ResponsePersonalGroups and reduces the answer to
 * its first group. That group goes to the listener together with the caller's Bundle.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the one-to-one conversation with a coworker; its area comes back with the caller's data
 * (null when the answer holds none).
 */
public final class CoworkerInfoRequest {
    public interface Listener {
        void onAreaReceived(CompanyArea area, Bundle data);

        void onError(HappyException e);
    }

    private CoworkerInfoRequest() {
    }

    public static void execute(String url, Bundle data, Listener listener) {
        HttpTransport.get(url, ResponsePersonalGroups.class, new HttpTransport.Result<ResponsePersonalGroups>() {
            @Override
            public void onSuccess(ResponsePersonalGroups response, String body) {
                // Only the first group is used. For example, groups [A, B] yield A, and an empty
                // list yields null. getGroups() must not return null, or the isEmpty call throws.
                listener.onAreaReceived(response.getGroups().isEmpty() ? null : response.getGroups().get(0), data);
            }

            @Override
            public void onError(HappyException error) {
                listener.onError(error);
            }
        });
    }
}
