/*
 * Defines what a hosting screen must provide to a Section. Through it a section can show another
 * section or a fragment, reach the action bar and toolbar helpers, get the share content and the
 * scheduler listener, start screens, pass on activity results, apply a filter and update the
 * title. LoginSection, for example, uses showFragment and getSchedulerView.
 */
package sections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.CompanyArea;

import callbacks.WorkingHoursDetailListener;
import share.ShareContent;
import toolbar.ChatToolbar;

/**
 * The screen a Section shows its content in.
 */
public interface ProfileHost {
    void showSection(Section section);

    void showFragment(Fragment fragment);

    ActionBar getActionBarCompat();

    ChatToolbar getProgressDialog();

    ChatToolbar.AreaSelectListener getNavigationHelper();

    View.OnClickListener getAreaClickListener(CompanyArea area);

    WorkingHoursDetailListener getSchedulerView();

    ShareContent getShareContent();

    String getSearchHint();

    boolean isSwipeEnabled();

    void startScreen(Class activityClass, Bundle extras);

    void handleActivityResultCode(int requestCode, Intent data);

    void applyFilter(String filter);

    void onTitleChanged(String title, String subtitle);
}
