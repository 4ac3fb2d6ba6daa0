/*
 * Sends a GET parsed as ResponseMeetinRoomInvitation, takes out getMeetingRoom and gives the
 * Listener that room with the caller's Bundle. On failure the Listener, being a RoomCallback, gets
 * onServiceError with the error and true.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.response.ResponseMeetinRoomInvitation;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import callbacks.RoomCallback;
import network.HttpTransport;

/**
 * Loads a meeting room; the room comes back with the caller's data.
 */
public final class UpdateRoomRequest {
    public interface Listener extends RoomCallback {
        void onRoomSaved(MeetingRoom room, Bundle args);
    }

    private UpdateRoomRequest() {
    }

    public static void execute(String url, Bundle args, Listener listener) {
        HttpTransport.get(url, ResponseMeetinRoomInvitation.class, new HttpTransport.Result<ResponseMeetinRoomInvitation>() {
            @Override
            public void onSuccess(ResponseMeetinRoomInvitation response, String body) {
                // Only the MeetingRoom goes on; the rest of the parsed answer and the raw body are
                // dropped. args comes back as the same reference.
                listener.onRoomSaved(response.getMeetingRoom(), args);
            }

            @Override
            public void onError(HappyException error) {
                listener.onServiceError(error, true);
            }
        });
    }
}
