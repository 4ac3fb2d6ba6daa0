/*
 * request fetches the url as ResponseChatInfo through HttpTransport. On success onChatInfo gets
 * the parsed object and the raw body is dropped; errors go to failureCall.
 */
package messaging;

import com.valtevel.brasarex.dto.response.ResponseChatInfo;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import network.HttpTransport;

/**
 * Loads a chat's details (name, members, image).
 */
public final class ChatInfoRequest {
    public interface ChatInfoListener {
        void onChatInfo(ResponseChatInfo responseChatInfo);

        void failureCall(HappyException error);
    }

    private ChatInfoRequest() {
    }

    public static void request(String url, ChatInfoListener listener) {
        HttpTransport.get(url, ResponseChatInfo.class, new HttpTransport.Result<ResponseChatInfo>() {
            @Override
            public void onSuccess(ResponseChatInfo response, String body) {
                listener.onChatInfo(response);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
