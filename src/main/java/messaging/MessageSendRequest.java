/*
 * request runs the url through RequestExecutor and reports through one of four callbacks, picked
 * by isNew and by the outcome. The bundle is passed back as given.
 */
package messaging;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;
import network.RequestExecutor;

/**
 * Sends (or changes) one chat message. A message sent or deleted from the screen (its bundle's
 * "msg_chat_new") reports to onNewMessageSent / onMessageSendFailed, a stored unsent one sent again
 * (isNew, its "msg_chat") to onMessageSent / onSendMessageError; each gets back the caller's bundle.
 */
public final class MessageSendRequest {
    public interface MessageSentListener {
        void onMessageSent(Bundle bundle);

        void onNewMessageSent(Bundle bundle);
    }

    public interface MessageSendFailedListener {
        void onMessageSendFailed(Bundle bundle);

        void onSendMessageError(Bundle bundle);
    }

    private MessageSendRequest() {
    }

    /**
     * L must implement both listener interfaces, so one object receives both success and failure.
     */
    public static <L extends MessageSentListener & MessageSendFailedListener> void request(String url, Bundle bundle,
                                                                                           boolean isNew, L listener) {
        RequestExecutor.execute(url, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                // Keep this branch in step with onError below, so that each isNew value pairs one
                // success callback with one failure callback.
                if (isNew) {
                    listener.onMessageSent(bundle);
                } else {
                    listener.onNewMessageSent(bundle);
                }
            }

            @Override
            public void onError(HappyException error) {
                if (isNew) {
                    listener.onSendMessageError(bundle);
                } else {
                    listener.onMessageSendFailed(bundle);
                }
            }
        });
    }
}
