/*
 * request fetches the url and takes HttpTransport's BaseDto only as a sign of success. It parses
 * the raw body again with JsonParser.parseChat, and the bundle is handed back untouched.
 */
package messaging;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.JsonParser;
import network.HttpTransport;

/**
 * Loads a page of a chat's messages; the listener gets the page, the caller's bundle and the body.
 */
public final class ChatPageRequest {
    public interface ChatPageListener {
        void onChatLoaded(ResponseChat response, Bundle bundle, String json);

        void failureCall(HappyException error);
    }

    private ChatPageRequest() {
    }

    public static void request(String url, Bundle bundle, ChatPageListener listener) {
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                ResponseChat chat;
                // A body that parseChat rejects goes to failureCall. The return stops onChatLoaded
                // from also running with no chat.
                try {
                    chat = JsonParser.parseChat(body);
                } catch (HappyException e) {
                    listener.failureCall(e);
                    return;
                }
                listener.onChatLoaded(chat, bundle, body);
            }

            @Override
            public void onError(HappyException error) {
                listener.failureCall(error);
            }
        });
    }
}
