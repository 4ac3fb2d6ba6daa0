/*
 * Every method is a call the presenter makes on its screen and is carried out there: tabs built
 * from the login answer, menu and status-bar refresh, lifecycle registration, a Play Services
 * check, clearing notifications, reading launch extras, opening links, shares and dialogs,
 * progress, and the routes back to login or to error handling.
 */
package conversations;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

/**
 * The conversations main screen, as its presenter drives it.
 */
public interface MessengerView extends BaseView {
    Activity getActivity();

    void setupTabs(ResponseLogin login);

    void onSessionUpdated();

    void refreshOptionsMenu();

    void applyStatusBarColor();

    void registerLifecycle();

    boolean checkPlayServices();

    void cancelNotifications();

    void handleIntentExtras();

    void openUniversalLink(String url);

    void openShare(String action);

    void showWhatsupDialog(ResponseWhatsup data);

    void showCleanCacheDialog();

    void showAlert(String title, String message);

    void showProgress(String message);

    void redirectToLogin();

    void errorService(HappyException response);

    void finishLoading();
}
