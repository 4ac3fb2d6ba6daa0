/*
 * Decides in a fixed order whether to flag unseen notifications: any non-empty pending tag wins at
 * once, a null response means none, then a positive unread count, then any stored item whose read
 * field is 0.
 */
package app.notification;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.Notification;
import com.valtevel.brasarex.dto.response.ResponseNotifications;

/**
 * Tells whether the user has notifications not seen yet: a pending notification (its tag), an
 * unread count, or an unread item in the stored page.
 */
public class NotificationChecker {
    public boolean hasNewNotifications(ResponseNotifications notifications, String pendingTag) {
        if (!TextUtils.isEmpty(pendingTag)) {
            return true;
        }
        if (notifications == null) {
            return false;
        }
        if (notifications.getUnreadCount() > 0) {
            return true;
        }
        // A null item list counts as nothing unread.
        if (notifications.getItems() != null) {
            for (Notification notification : notifications.getItems()) {
                if (notification.getRead() == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
