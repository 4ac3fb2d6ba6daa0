/*
 * Sends a coworker action as a GET through HttpTransport, expecting only the status envelope. On
 * success it returns the caller's bundle unchanged.
 */
package network;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Sends an action on a coworker (follow or unfollow); the answer carries only its status, and the
 * caller's bundle comes back with a success.
 */
public final class ActionRequest {
    public interface ActionListener {
        void onActionSuccess(Bundle bundle);

        void failureCall(HappyException ex);
    }

    private ActionRequest() {
    }

    public static void c(String url, Bundle bundle, ActionListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The parsed answer is dropped; reaching here already means HttpTransport found
                // status 1.
                listener.onActionSuccess(bundle);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
