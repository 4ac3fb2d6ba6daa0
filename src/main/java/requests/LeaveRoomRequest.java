/*
 * Fetches the URL through HttpTransport.get as BaseDto. Success goes to onInviteResponse, and
 * failure goes to RoomCallback's onServiceError with true.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import callbacks.RoomCallback;
import network.HttpTransport;

/**
 * Takes the user out of a meeting room; the room closes for them.
 */
public final class LeaveRoomRequest {
    public interface Listener extends RoomCallback {
        void onInviteResponse(BaseDto dto);
    }

    private LeaveRoomRequest() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The success callback is named onInviteResponse, and it receives this call's
                // status-only BaseDto.
                listener.onInviteResponse(response);
            }

            @Override
            public void onError(HappyException error) {
                // Every failure uses the same true flag, whatever the error.
                listener.onServiceError(error, true);
            }
        });
    }
}
