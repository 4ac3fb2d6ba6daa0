/*
 * Connects the chat panel view to a chat model, which it creates and registers itself on as the
 * listener. The model's callbacks choose the message the panel shows. A tap on the panel turns the
 * typed text into a reply to that message and hands the reply to the model. The shown message
 * lives in a field, so a reply needs a message to have been shown first.
 */
package chat;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.UserChat;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.UUID;

/**
 * Drives the chat panel: shows the message that came in, lets the user type a reply and sends it
 * through the chat model; the panel closes once the reply is sent.
 */
public class ChatPanelController implements ChatCallbacks {
    private final ChatPanelView view;
    private final ChatModel model;
    /**
     * The message last shown; it stays null until onSend or onReply shows one.
     */
    private MsgChat message;

    public ChatPanelController(ChatPanelView view) {
        this.view = view;
        this.model = new ChatPresenter(view.getContext());
        this.model.setListener(this);
    }

    @Override
    public boolean shouldAutoClose() {
        // A reply being typed keeps the panel open.
        return TextUtils.isEmpty(view.getMessageText());
    }

    @Override
    public void onPanelClicked() {
        String text = view.getMessageText();
        ResponseLogin user = model.getUserData();
        // Nothing is sent without a shown message, non-empty text and user data from the model.
        if (message == null || TextUtils.isEmpty(text) || user == null) {
            return;
        }
        MsgChat reply = new MsgChat();
        // Each reply gets a fresh random id and the shown message's area, and it carries the shown
        // message as the one it answers.
        reply.setGuid(UUID.randomUUID().toString());
        reply.setAreaId(message.getAreaId());
        reply.setMessage(text);
        reply.setReplyMsg(message);
        reply.setUser(new UserChat(user.getId(), user.getFullName(), user.getImage()));
        model.sendChat(reply);
    }

    @Override
    public void onRefresh() {
        view.close();
    }

    @Override
    public void onSend(MsgChat msg) {
        show(msg);
        view.setEditMode(false);
        view.slideIn();
    }

    @Override
    public void onKeyboardHidden() {
        if (TextUtils.isEmpty(view.getMessageText())) {
            view.setEditMode(false);
        } else {
            // Offers the send button.
            view.showPanel();
        }
    }

    @Override
    public void onReply(MsgChat msgChat) {
        show(msgChat);
    }

    private void show(MsgChat msg) {
        message = msg;
        view.setTitle(msg.getMessage());
        if (msg.getUser() != null) {
            view.setUserInfo(msg.getUser().getImage(), msg.getUser().getName());
        }
        view.setImageUrl(msg.getImageUrls().isEmpty() ? null : msg.getImageUrls().get(0));
    }
}
