package app.chat;

import android.app.Activity;

import app.util.ApiUrls;
import messaging.EventEmitter;

/**
 * The app's chat connection for the logged-in user: one at a time, opened after a login that has
 * chat and closed when the account changes. Messages travel through the chat requests; this holds
 * whose session the connection belongs to.
 */
public class ChatSocket {

    private static ChatSocket current;

    private final String sessionId;
    private final String userId;
    private ChatEventListener listener;
    private String companyId;
    private String areaId;

    private ChatSocket(String sessionId, String userId) {
        this.sessionId = sessionId;
        this.userId = userId;
    }

    /** Opens the connection for the session, replacing one of another session. */
    public static synchronized void connect(Activity activity, String sessionId, String userId) {
        if (current == null || !current.sessionId.equals(sessionId) || !current.userId.equals(userId)) {
            current = new ChatSocket(sessionId, userId);
        }
    }

    public static synchronized void disconnect() {
        current = null;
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
    public void attach(ChatEventListener listener) {
        this.listener = listener;
    }

    /** Joins the group's chat: the server is told, and events of the group are sent. */
    public void joinGroup(String companyId, String areaId) {
        this.companyId = companyId;
        this.areaId = areaId;
        send(ApiUrls.toJson(new String[]{"join", companyId, areaId}));
    }

    /** Sends an event (typing, read receipts) of the joined group. */
    public void send(String json) {
        if (isConnected()) {
            EventEmitter.emit(ApiUrls.chatEventUrl(sessionId, areaId, json), null);
        }
    }
}
