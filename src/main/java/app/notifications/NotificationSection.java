/*
 * A titled section that counts every notification it receives and merges matching ones into
 * NotificationGroup entries unless an exclude rule applies. Each incoming notification is offered
 * to the existing groups in order, and the first group that accepts it keeps it; otherwise it
 * starts a new group.
 */
package app.notifications;

import com.valtevel.brasarex.beans.ExcludeType;
import com.valtevel.brasarex.beans.Notification;

import java.util.ArrayList;

public class NotificationSection {
    private final String title;
    private final String image;
    private final ArrayList groups = new ArrayList();
    private final ArrayList excludes;
    /**
     * Counts every notification passed in, including excluded ones and ones merged into an
     * existing group, so it can exceed the number of groups.
     */
    private int count = 0;

    public NotificationSection(String title, String image, ArrayList excludes) {
        this.title = title;
        this.image = image;
        this.excludes = excludes;
    }

    public void addNotification(Notification incoming) {
        count++;
        boolean placed = false;
        boolean hidden = false;
        for (Object obj : excludes) {
            ExcludeType ex = (ExcludeType) obj;
            // A rule hides the notification when destination and action match, with action
            // compared as text, and its area is either "-1", which matches any area, or equal to
            // the notification's area.
            if (ex.getDestinationId().equals(incoming.getDestinationId())
                    && ex.getAction().equals(String.valueOf(incoming.getAction()))
                    && (ex.getAreaId().equals("-1") || ex.getAreaId().equals(incoming.getAreaId()))) {
                hidden = true;
            }
        }
        if (!hidden) {
            for (int i = 0; i < groups.size() && !placed; i++) {
                NotificationGroup g = (NotificationGroup) groups.get(i);
                placed = g.addIfMatch(incoming);
            }
        }
        // Excluded types are never merged and always get a group of their own
        if (!placed || hidden) {
            NotificationGroup fresh = new NotificationGroup(incoming);
            groups.add(fresh);
        }
    }

    public void addNotifications(ArrayList list) {
        for (Object obj : list) {
            Notification n = (Notification) obj;
            addNotification(n);
        }
    }

    public String getTitle() { return title; }
    public String getImage() { return image; }
    public ArrayList getGroups() { return groups; }
    public int getCount() { return count; }

    /**
     * Groups come from the field initializer, so they exist before addNotifications runs; count
     * starts at zero and ends at the list's size.
     */
    public NotificationSection(String title, String image, ArrayList excludes, ArrayList notifications) {
        this.title = title;
        this.image = image;
        this.excludes = excludes;
        addNotifications(notifications);
    }
}
