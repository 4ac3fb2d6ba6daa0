package app.navigation;

import androidx.fragment.app.Fragment;

import app.profile.ScreenRequest;

import share.ShareContent;

/**
 * The main screen that shows the pages of the side menu in its content frame.
 */
public interface NavigationHost {

    void openScreen(ScreenRequest screen);

    void openHome();

    void showFragment(Fragment fragment);

    /** A share waiting to be placed into the next area opened, or null. */
    ShareContent getShareContent();

    String getSelectedAreaId();

    void refreshAreas();
}
