package app.notification.popup;

/**
 * The screen that acts on a tapped push notification.
 */
public interface NotificationPopupListener {

    /** type: the notification type (numeric text), id: the item it points at, category: its category or null. */
    void handleNotificationType(String type, String id, String category);

    /** The notification is for another stored user than the one logged in. */
    void onUserChanged(String userId, String clientId);
}
