/*
 * Runs the URL through RequestExecutor. Success is reported as a bare onAttach call, and failure
 * as the HappyException in failureCall.
 */
package requests;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Forwards chat messages to other chats.
 */
public final class ForwardRequest {
    public interface ForwardListener {
        void onAttach();

        void failureCall(HappyException error);
    }

    private ForwardRequest() {
    }

    public static void request(String url, ForwardListener listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // The parsed BaseDto and the body are both dropped, so the listener learns only
                // that the forward succeeded.
                listener.onAttach();
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
