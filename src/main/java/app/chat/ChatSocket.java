package app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtevel.brasarex.beans.MsgChat;

import app.util.ApiUrls;
import app.util.Logger;
import events.EventBus;
import events.EventType;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's live chat connection for the logged-in user: one at a time, opened after a login that
 * has chat and closed when the account changes. It is a WebSocket to the server's chat_socket:
 * frames are JSON objects with an "event". It sends join (a group's chat, by its id) and
 * typing (a message of the joined group); the server sends a group's new ("message") and changed
 * ("update") messages from the other members to the chat screen attached.
 */
public class ChatSocket extends WebSocketListener {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();
    private static ChatSocket current;

    private String sessionId;
    private final String userId;
    private WebSocket webSocket;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MessageActions listener;
    private String companyId;
    private String areaId;

    private ChatSocket(String sessionId, String userId) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.webSocket = open(sessionId);
    }

    private WebSocket open(String sessionId) {
        return client.newWebSocket(new Request.Builder().url(ApiUrls.chatSocketUrl(sessionId)).build(), this);
    }

    /**
     * Opens the connection for the session, replacing one of another user; a new session of the
     * same user (a refreshed login) reopens it, and the screen attached stays in its group.
     */
    public static synchronized void connect(Activity activity, String sessionId, String userId) {
        if (current != null && current.userId.equals(userId) && !current.sessionId.equals(sessionId)) {
            current.webSocket.close(1000, null);
            current.sessionId = sessionId;
            current.webSocket = current.open(sessionId);
            if (current.areaId != null) {
                current.emit("join", current.areaId, null);
            }
        } else if (current == null || !current.userId.equals(userId)) {
            disconnect();
            current = new ChatSocket(sessionId, userId);
        }
    }

    public static synchronized void disconnect() {
        if (current != null) {
            current.webSocket.close(1000, null);
            current = null;
        }
    }

    /** The connection of the session (opened if needed), for a chat screen. */
    public static synchronized ChatSocket create(Activity activity, String sessionId, String userId) {
        connect(activity, sessionId, userId);
        return current;
    }

    /** Still the app's connection (no logout or account change since it was opened). */
    public boolean isConnected() {
        return current == this;
    }

    /** The chat screen whose events this connection serves. */
    public void attach(MessageActions listener) {
        this.listener = listener;
    }

    /** Joins the group's chat: the server is told, and events of the group are sent. */
    public void joinGroup(String companyId, String areaId) {
        this.companyId = companyId;
        this.areaId = areaId;
        emit("join", areaId, null);
    }

    /** Leaves a chat: the server sends its events no more. */
    public void leave(String companyId, String chatId) {
        this.companyId = companyId;
        emit("leave", chatId, null);
    }

    /** Sends a typing event (a message of the joined group). */
    public void send(String json) {
        if (isConnected()) {
            emit("typing", areaId, json);
        }
    }

    private void emit(String event, String chatId, String message) {
        JsonObject frame = new JsonObject();
        frame.addProperty("event", event);
        frame.addProperty("company_id", companyId);
        frame.addProperty("chat_id", chatId);
        if (message != null) {
            frame.add("message", JsonParser.parseString(message));
        }
        webSocket.send(frame.toString());
    }

    /**
     * A new message goes to the screen's canEdit, a changed one to its toggleFavourite (merged by
     * guid). A new message of another user, for a chat that isn't open on screen, goes to the bus
     * as a chat reply (the reply banner).
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
        if (!frame.has("message")) {
            return;
        }
        MsgChat message = gson.fromJson(frame.get("message"), MsgChat.class);
        String event = frame.get("event").getAsString();
        // in order with the screen's other work (its page loads), on the main thread
        main.post(() -> {
            MessageActions screen = listener;
            boolean shown = false;
            if (screen != null && event.equals("message")) {
                shown = screen.canEdit(message) && screen.getFragment().isResumed();
            } else if (screen != null && event.equals("update")) {
                screen.toggleFavourite(message, false);
            }
            if (event.equals("message") && !shown && message.getUser() != null
                    && !message.getUser().getId().equals(userId)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", message);
                EventBus.dispatch(EventType.NOTIFICATION_CHAT_REPLY, bundle);
            }
        });
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger.error("ChatSocket", "connection", t);
        synchronized (ChatSocket.class) {
            if (current == this && this.webSocket == webSocket) {
                current = null;
            }
        }
    }
}
