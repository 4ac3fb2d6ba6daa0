/*
 * Counts unread notifications in one pass and keeps the tally on the instance, so getCount()
 * answers only for the last apply() call; items that are not Notification are skipped.
 */
package filters;

import com.valtevel.brasarex.beans.Notification;

import java.util.List;

/**
 * Counts the unread notifications of a list, limited to one area when an area id is given
 * ("0" or empty: all areas).
 */
public class CategoryFilter {
    private int count;

    /** True when at least one notification is unread. */
    public boolean apply(List<?> items, String areaId) {
        // Reset first, so a null list or a call with no matches reports zero, not the previous
        // total.
        count = 0;
        if (items == null) {
            return false;
        }
        boolean allAreas = areaId == null || areaId.isEmpty() || "0".equals(areaId);
        for (Object item : items) {
            if (!(item instanceof Notification)) {
                continue;
            }
            Notification notification = (Notification) item;
            // Unread means getRead() is 0. With areaId "4", only notifications whose area id
            // equals "4" are counted.
            if (notification.getRead() == 0 && (allAreas || areaId.equals(notification.getAreaId()))) {
                count++;
            }
        }
        return count > 0;
    }

    public int getCount() {
        return count;
    }
}
