/*
 * Declares what an area page may ask of the screen that hosts it: the chat toolbar and a listener
 * for its area selection, the area header and the action bar, click and working-hours listeners,
 * the login callback, opening another activity with parameters, and ending loading or refreshing.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import com.valtevel.brasarex.beans.CompanyArea;

import app.login.callback.LoginCallback;

import callbacks.WorkingHoursDetailListener;

import toolbar.ChatToolbar;

/**
 * The left-menu main screen as host of the area pages: its toolbar, area header and the
 * listeners the pages use.
 */
public interface ProfileHost {

    ChatToolbar getChatToolbar();

    ChatToolbar.AreaSelectListener createAreaListener();

    void setAreaHeader(CompanyArea area);

    ActionBar getToolbarActionBar();

    boolean isSearchEnabled();

    View.OnClickListener getAreaClickListener(CompanyArea area);

    WorkingHoursDetailListener getWorkingHoursListener();

    LoginCallback getLoginCallback();

    void openActivity(Class target, Bundle params);

    void finishLoading();

    void onRefresh();
}
