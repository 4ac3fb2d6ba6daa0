/*
 * Chat data operations: set a callbacks listener, read login data, build chat URLs, send messages.
 */
package chat;

import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;

public interface ChatModel
{
    void setListener(ChatCallbacks fragment);

    ResponseLogin getUserData();

    String buildChatUrl(String chat_area_id, String chat_name);

    void sendChat(MsgChat msg);
}
