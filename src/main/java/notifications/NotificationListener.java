/*
 * The callback NotificationHelper.updateBadge calls on each registered screen.
 */
package notifications;

/**
 * A screen that shows the notification count and reloads it when a push arrives.
 */
public interface NotificationListener {
    void onReload();
}
