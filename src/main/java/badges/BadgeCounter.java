/*
 * Counts the unread notifications of a list, skipping those of the selected area, and keeps the
 * count for getCount.
 */
package badges;

import com.valtevel.brasarex.beans.Notification;

import java.util.ArrayList;

/**
 * Counts the unread notifications of a list; those of the area on show are not counted.
 */
public class BadgeCounter {

    /**
     * Set only by hasUnread; 0 before the first call.
     */
    private int count;

    /** True when any notification outside the selected area is unread; getCount then gives how many. */
    public boolean hasUnread(ArrayList items, String selectedAreaId) {
        // Reset so that each call counts afresh.
        count = 0;
        if (items != null) {
            for (Object item : items) {
                Notification notification = (Notification) item;
                // A read value of 0 means unread, and a null selectedAreaId counts every area. For
                // example, read values 0, 1, 0 in areas A, B, C with A selected give 1.
                if (notification.getRead() == 0 && (selectedAreaId == null || !selectedAreaId.equals(notification.getAreaId()))) {
                    count++;
                }
            }
        }
        return count > 0;
    }

    public int getCount() {
        return count;
    }
}
