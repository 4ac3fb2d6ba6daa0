/*
 * Fetches the URL through HttpTransport.get as BaseDto. Success goes to onCloseRoomResponse, and
 * failure goes to the onServiceError that Listener inherits from RoomCallback.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import callbacks.RoomCallback;
import network.HttpTransport;

/**
 * Ends a meeting room; the room closes for the user.
 */
public final class EndRoomRequest {
    public interface Listener extends RoomCallback {
        void onCloseRoomResponse(BaseDto dto);
    }

    private EndRoomRequest() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onCloseRoomResponse(response);
            }

            @Override
            public void onError(HappyException error) {
                // Every failure passes true here, as the other room requests do; what the flag
                // means is up to the RoomCallback implementation.
                listener.onServiceError(error, true);
            }
        });
    }
}
