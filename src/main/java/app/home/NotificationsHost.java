package app.home;

/**
 * The screen that hosts the notifications list: it shows the counts and hears when the list
 * changed.
 */
public interface NotificationsHost {
    void refreshList();

    void setFilter(int filter);

    int getTotalCount();

    int getUnreadCount();
}
