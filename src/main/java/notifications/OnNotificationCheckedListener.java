/*
 * Every method has an empty default body. An implementer overrides only the callbacks for the row
 * kind it hosts, and the rest are silently ignored.
 */
package notifications;

import com.valtevel.brasarex.beans.NotificationType;

/**
 * Told when a NotificationTypeRow's switches change. The working-hours reminder row reports
 * onNotificationChecked; the rows of the notification settings report switching on through
 * onPushToggle/onMutedToggle (with the parent, global and own settings the row was bound to) and
 * switching off through saveSetting.
 */
public interface OnNotificationCheckedListener {
    default void onNotificationChecked(NotificationType type, boolean checked, int daysNotice, String hourAmPm) {
    }

    default void onPushToggle(NotificationType parent, NotificationType global, NotificationType own, NotificationType type) {
    }

    default void onMutedToggle(NotificationType parent, NotificationType global, NotificationType own, NotificationType type) {
    }

    /**
     * enabled is the push state. muted is 1 when the sound switch is turned off; otherwise the
     * type's current muted value is passed.
     */
    default void saveSetting(NotificationType type, boolean enabled, int muted, String date) {
    }
}
