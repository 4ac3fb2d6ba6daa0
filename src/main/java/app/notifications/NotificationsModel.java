/*
 * Data-side contract for notifications: cached reads, network requests for lists, counts and read
 * status, and the view that receives the results.
 */
package app.notifications;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;

public interface NotificationsModel {
    ResponseLogin getUserData();
    ResponseNotifications getCachedNotifications(int filter);
    void requestCount(int requestCode);
    void markAsRead(String[] ids, boolean status, int requestCode);
    void setView(NotificationsView screen);
    void saveLastSeen(String etag);
    void requestNotifications(String nextEtag, boolean forceRefresh, int requestCode);
}
