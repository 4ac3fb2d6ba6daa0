/*
 * Hosts NotificationsFragment and acts as its NotificationsHost, so the fragment calls back into
 * refreshList and the count getters. Each count reads the notifications that SessionManager
 * returns for the stored login, fresh on every call. When there is no stored login or no
 * notifications, both counts are zero. The title shows the unread count only when it is above
 * zero.
 */
package com.valtevel.brasarex.ui.notifications;

import app.home.NotificationsHost;
import app.notifications.NotificationsFragment;
import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import android.os.Bundle;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;

import databinding.ActivityNotificationsBinding;

import session.SessionManager;

/**
 * The notifications list (NotificationsFragment), under a title with the unread count of the
 * user's notifications as last loaded.
 */
public class NotificationsActivity extends BaseActivity implements NotificationsHost {
    private NotificationsFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityNotificationsBinding.inflate(getLayoutInflater()).getRoot());
        fragment = NotificationsFragment.newInstance(null);
        fragment.setListener(this);
        // commitNow attaches the fragment before the call below returns, so refreshList and later
        // onResume find it in place.
        getSupportFragmentManager().beginTransaction().replace(R.id.notifications_container, fragment).commitNow();
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragment is assigned in onCreate, which always runs before onResume, so it is non-null
        // here.
        fragment.onResume2();
    }

    /**
     * Gives null when no login is stored, and the count getters turn that into zero.
     */
    private ResponseNotifications lastLoaded() {
        ResponseLogin login = ResponseLogin.loadInstance(this);
        return login != null ? SessionManager.getInstance(this).getNotifications(login.getId(), 1) : null;
    }

    @Override
    public void refreshList() {
        int unread = getUnreadCount();
        // With 3 unread the title reads the localized NOTIFICATIONS followed by " (3)"; with 0 it
        // is the plain localized title.
        setTitle(unread > 0 ? LocalizedStrings.get("NOTIFICATIONS") + " (" + unread + ")" : LocalizedStrings.get("NOTIFICATIONS"));
    }

    @Override
    public void setFilter(int filter) {
    }

    @Override
    public int getTotalCount() {
        ResponseNotifications notifications = lastLoaded();
        return notifications != null ? notifications.getCount() : 0;
    }

    @Override
    public int getUnreadCount() {
        ResponseNotifications notifications = lastLoaded();
        return notifications != null ? notifications.getUnreadCount() : 0;
    }
}
