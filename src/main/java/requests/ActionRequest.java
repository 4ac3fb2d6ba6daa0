/*
 * Runs the URL through RequestExecutor. On success it hands the caller's own Bundle back to the
 * ActionListener, so the caller can tell which action finished. On failure it passes on the
 * HappyException instead.
 */
package requests;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends an action whose answer carries only its status; the listener gets the caller's bundle back.
 */
public final class ActionRequest {
    public interface ActionListener {
        void onActionSuccess(Bundle info);

        void failureCall(HappyException e);
    }

    private ActionRequest() {
    }

    public static void execute(String url, Bundle info, ActionListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The server's answer and body are ignored, and success is signalled only by
                // returning the bundle.
                listener.onActionSuccess(info);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
