/*
 * Calls the presenter can make on the fragment: setting up the list, adapter and listeners,
 * showing or hiding the read-all button, empty view and loading, launching activities, and reading
 * counts from the host.
 */
package app.notifications;

import android.content.Intent;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

public interface NotificationsScreen extends BaseView {
    int getTotalCount();
    void setAdapter(NotificationsAdapter adapter);
    int getUnreadCount();
    void setReadAllVisible(boolean isVisible);
    void setReadAllButton();
    void setupListeners();
    void startWithAnimation(Intent intent, boolean animate);
    void errorService(HappyException error);
    void setFilter(int filter);
    void hideEmptyView();
    void showEmptyView();
    void initFooter();
    void startForResult(Intent intent);
    void refreshList();
    void expandGroups(int count);
    void showMessage(String msg);
    void finishLoading();
}
