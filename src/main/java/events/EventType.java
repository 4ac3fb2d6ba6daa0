/*
 * Sent with a Bundle through EventBus.dispatch, and each listener decides from it whether to
 * handle the event.
 */
package events;

/**
 * What an event on the EventBus is about.
 */
public enum EventType {
    LOGIN_FINISH,
    CHECK_WHATSUP,
    CHECK_SUGGEST_REGISTER,
    SUGGEST_REGISTER_CLOSED,
    NOTIFICATION_CHAT_REPLY,
    NOTIFICATION_MEETING_ROOM_INVITATION,
    LEAVE_MEETING_ROOM
}
