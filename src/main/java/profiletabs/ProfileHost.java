/*
 * Declares what a tab action may ask of the screen that hosts it. That includes showing a
 * fragment, the toolbar and action bar, share and empty-state objects, the group id, search,
 * starting activities, results, and visibility changes.
 */
package profiletabs;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import callbacks.WorkingHoursDetailListener;
import clicklisteners.ClickListenerProvider;
import share.ShareContent;
import toolbar.ChatToolbar;

/**
 * The screen a ProfileTabsAction shows its area in.
 */
public interface ProfileHost extends ClickListenerProvider {
    void dispatchAction(ProfileTabsAction action);

    /**
     * ProfileTabsConfig shows an area's wall fragment through this.
     */
    void showFragment(Fragment fragment);

    ActionBar getActionBarCompat();

    ChatToolbar getToolbarView();

    /**
     * ProfileTabsConfig passes this object into the wall fragment it shows.
     */
    ShareContent getWallState();

    WorkingHoursDetailListener getEmptyState();

    String getGroupId();

    boolean isAllowed();

    void onSearch(String query);

    void startActivityFor(Class cls, Bundle extras);

    void onPostConditionResult(int requestCode, Intent data);

    void onShown();

    void onHidden();
}
