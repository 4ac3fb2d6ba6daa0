/*
 * Events a chat panel reports: auto-close query, clicks, refresh, send, keyboard hidden and reply.
 */
package chat;

import com.valtevel.brasarex.beans.MsgChat;

public interface ChatCallbacks
{
    boolean shouldAutoClose();

    void onPanelClicked();

    void onRefresh();

    void onSend(MsgChat msg);

    void onKeyboardHidden();

    void onReply(MsgChat msgChat);
}
