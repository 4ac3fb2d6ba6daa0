/*
 * Sends a GET parsed as BaseDto and reports through a Listener that extends RoomCallback:
 * onRequestDone with the BaseDto on success, or onServiceError with the error and true on failure.
 * Its flow is the same as RenameRoomRequest's.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import callbacks.RoomCallback;
import network.HttpTransport;

/**
 * Opens or closes a meeting room's door; the answer carries only its status.
 */
public final class SetStatusRequest {
    public interface Listener extends RoomCallback {
        void onRequestDone(BaseDto dto);
    }

    private SetStatusRequest() {
    }

    public static void execute(String url, Listener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onRequestDone(response);
            }

            @Override
            public void onError(HappyException error) {
                // The flag passed with the error is always true here.
                listener.onServiceError(error, true);
            }
        });
    }
}
