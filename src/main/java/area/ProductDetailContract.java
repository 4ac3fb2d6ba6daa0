/*
 * Fetches an invitation response with one GET and hands the listener just its meeting room, or the
 * transport's error; the class keeps no state between calls.
 */
package area;

import android.os.Bundle;

import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.response.ResponseMeetinRoomInvitation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the meeting room of an area; the room comes back with the caller's data.
 */
public final class ProductDetailContract {
    public interface Listener {
        void onMeetingRoomReceived(MeetingRoom meetingRoom, Bundle data);

        void failureCall(HappyException e);
    }

    private ProductDetailContract() {
    }

    public static void execute(String url, Bundle data, Listener listener) {
        HttpTransport.get(url, ResponseMeetinRoomInvitation.class, new HttpTransport.Result<ResponseMeetinRoomInvitation>() {
            @Override
            public void onSuccess(ResponseMeetinRoomInvitation response, String body) {
                // The caller's Bundle is passed back untouched, so a listener handling several
                // requests can tell which one answered.
                listener.onMeetingRoomReceived(response.getMeetingRoom(), data);
            }

            @Override
            public void onError(HappyException error) {
                // Failures carry no Bundle.
                listener.failureCall(error);
            }
        });
    }
}
