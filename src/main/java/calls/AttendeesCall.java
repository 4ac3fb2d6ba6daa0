/*
 * Fetches an event date's invitations and reduces them to the ids of the invited coworkers.
 */
package calls;

import com.valtevel.brasarex.beans.Invitation;
import com.valtevel.brasarex.dto.response.ResponseEventInvitation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import network.HttpTransport;

/**
 * Loads an event date's invitations; the ids of the invited coworkers come back.
 */
public final class AttendeesCall {
    public interface AttendeesCallback {
        void onAttendeesLoaded(ArrayList selectedIds);

        void failureCall(HappyException e);
    }

    /**
     * Only static use; no instances can be made.
     */
    private AttendeesCall() {
    }

    /**
     * Requests the URL and reports exactly once: the ids on success, or the error otherwise.
     */
    public static void execute(String url, AttendeesCallback callback) {
        HttpTransport.get(url, ResponseEventInvitation.class, new HttpTransport.Result<ResponseEventInvitation>() {
            @Override
            public void onSuccess(ResponseEventInvitation response, String body) {
                ArrayList<String> ids = new ArrayList<>();
                // The ids keep the order of the invitations, and no invitations give an empty
                // list.
                for (Object invitation : response.getInvitations()) {
                    ids.add(((Invitation) invitation).getCoworker().getId());
                }
                callback.onAttendeesLoaded(ids);
            }

            @Override
            public void onError(HappyException error) {
                callback.failureCall(error);
            }
        });
    }
}
