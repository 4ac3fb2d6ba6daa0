/*
 * Collects notifications that match an existing entry, so repeats collapse into one row whose ids
 * can be sent together.
 */
package app.notifications;

import com.valtevel.brasarex.beans.Notification;

import java.util.LinkedList;

public class NotificationGroup {

    private final LinkedList items = new LinkedList();

    public NotificationGroup(Notification first) {
        items.add(first);
    }

    /**
     * Matching uses Notification.equals through contains; a match is appended, so the group keeps
     * every repeat.
     */
    public boolean addIfMatch(Notification candidate) {
        if (items.contains(candidate)) {
            items.add(candidate);
            return true;
        }
        return false;
    }

    /**
     * Zero for a group holding only its first notification.
     */
    public int getDuplicateCount() {
        return items.size() - 1;
    }

    public String[] getIds() {
        String[] ids = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = ((Notification) items.get(i)).getId();
        }
        return ids;
    }

    public Notification getFirst() {
        if (items.size() > 0) return (Notification) items.get(0);
        return null;
    }
}
