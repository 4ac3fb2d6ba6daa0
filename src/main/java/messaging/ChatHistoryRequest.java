/*
 * request reads the chat id from the url, then fetches the url as ResponseUserAvailability. It
 * passes the result, or the error, to the listener.
 */
package messaging;

import android.net.Uri;

import com.valtevel.brasarex.dto.response.ResponseUserAvailability;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads the availability history of the other member of a chat; the listener gets it with the
 * chat id of the url.
 */
public final class ChatHistoryRequest {
    public interface ChatHistoryListener {
        void onUserAvailability(ResponseUserAvailability response, String chatId);

        void failureCall(HappyException error);
    }

    private ChatHistoryRequest() {
    }

    public static void request(String url, ChatHistoryListener listener) {
        // The id is read before the call and is null when the url has no "chat_id" parameter. The
        // listener gets it unchanged either way.
        String chatId = Uri.parse(url).getQueryParameter("chat_id");
        HttpTransport.get(url, ResponseUserAvailability.class, new HttpTransport.Result<ResponseUserAvailability>() {
            @Override
            public void onSuccess(ResponseUserAvailability response, String body) {
                listener.onUserAvailability(response, chatId);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
