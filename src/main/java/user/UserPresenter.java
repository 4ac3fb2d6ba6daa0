/*
 * Holds the current login for an activity and asks the activity to rebuild its options menu after
 * every change, so menu code that reads the login sees the new state.
 */
package user;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import whatsup.WhatsupCallbacks;

/**
 * Keeps the logged-in user of a main screen; its options menu is rebuilt whenever the user or the
 * counters change, so the menu items follow them.
 */
public class UserPresenter {
    private final Activity activity;
    private ResponseLogin loginData;

    public UserPresenter(Activity activity, ResponseLogin loginData, WhatsupCallbacks listener) {
        this.activity = activity;
        this.loginData = loginData;
    }

    public void setLoginData(ResponseLogin loginData) {
        this.loginData = loginData;
        // invalidateOptionsMenu makes Android build the menu again.
        activity.invalidateOptionsMenu();
    }

    public void updateCounters(boolean hasUnreadNotifications, int messageCounter) {
        activity.invalidateOptionsMenu();
    }

    public void clear() {
        loginData = null;
        activity.invalidateOptionsMenu();
    }

    /** The stored login is read again (after a login in another screen). */
    public void reset() {
        // Goes through setLoginData, so the menu is rebuilt here as well.
        setLoginData(ResponseLogin.loadInstance(activity));
    }
}
