/*
 * Sends an invitation or attendance answer by URL and reports the server's answer together with
 * the caller's bundle, or reports the error.
 */
package calls;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseEventAssistance;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Invites a coworker to an event date (or sets their answer); the caller's bundle comes back with
 * the answer.
 */
public final class InvitationCall {
    public interface InvitationCallback {
        void onAssistanceSaved(ResponseEventAssistance dto, Bundle bundle);

        void failureCall(HappyException e);
    }

    private InvitationCall() {
    }

    /**
     * The bundle is never read here; it is passed back unchanged, so the callback can tell which
     * request the answer belongs to.
     */
    public static void execute(String url, Bundle bundle, InvitationCallback callback) {
        HttpTransport.get(url, ResponseEventAssistance.class, new HttpTransport.Result<ResponseEventAssistance>() {
            @Override
            public void onSuccess(ResponseEventAssistance response, String body) {
                callback.onAssistanceSaved(response, bundle);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
