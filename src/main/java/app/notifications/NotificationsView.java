/*
 * Presenter contract: the fragment forwards lifecycle and user actions such as clicks, refresh and
 * read-all, and the repository pushes results through setNotifications, appendNotifications,
 * refreshList, finishLoading and errorService.
 */
package app.notifications;

import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface NotificationsView {
    void updateItem(int groupPosition, int childPosition);
    void clearList();
    void errorService(HappyException error);
    void loadInitial();
    void onRefresh();
    void finishLoading();
    void onReadAll();
    void setNotifications(ResponseNotifications response);
    void onResume();
    void onItemMenu(int groupPosition, int childPosition, int action);
    void refreshList();
    int getUnreadCount();
    void attachScreen(NotificationsScreen screen);
    void restoreState(Bundle arguments);
    void appendNotifications(ResponseNotifications response);
}
