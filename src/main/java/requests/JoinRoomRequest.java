/*
 * Fetches the URL through HttpTransport.get as BaseDto and hands the parsed status with the
 * caller's Bundle to onJoinRoomResponse. Failures go to RoomCallback's onServiceError.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import callbacks.RoomCallback;
import network.HttpTransport;

/**
 * Takes the user into a meeting room; the caller's data comes back with the answer.
 */
public final class JoinRoomRequest {
    public interface Listener extends RoomCallback {
        void onJoinRoomResponse(BaseDto dto, Bundle args);
    }

    private JoinRoomRequest() {
    }

    public static void execute(String url, Bundle args, Listener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                listener.onJoinRoomResponse(response, args);
            }

            @Override
            public void onError(HappyException error) {
                // The second argument is always true here. Unlike a success, a failure does not
                // carry the args bundle back.
                listener.onServiceError(error, true);
            }
        });
    }
}
