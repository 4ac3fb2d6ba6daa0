/*
 * Declares what a presenter may ask of the area screen beyond the shared base and profile-host
 * calls: header refresh from a CompanyArea, default content, error and account-change notices,
 * closing and ending loading.
 */
package wallscreen;

import android.app.Activity;

import com.valtevel.brasarex.beans.CompanyArea;

import base.BaseView;
import profiletabs.ProfileHost;

/**
 * The screen of one area (or group) as its presenter drives it.
 */
public interface WallView extends BaseView, ProfileHost {
    Activity getActivity();

    void updateHeader(CompanyArea area);

    void showDefaultFragment();

    void showPermissionError();

    void showAccountChanged(String oldName);

    void close();

    void finishLoading();
}
