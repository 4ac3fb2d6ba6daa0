/*
 * Groups session actions that the main screen runs through one activity. It stores the login,
 * removes the cached what's-up entry for the stored user, logs out through LogoutHelper, and
 * records the remember flag. register checks the session token. An empty token logs out while
 * keeping the account; otherwise the token goes to the listener, if one is set.
 */
package push;

import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import analytics.AppPreferences;
import app.ui.base.BaseActivity;

import logout.LogoutHelper;
import logout.LogoutType;

import session.CacheKeys;
import session.SessionManager;

/**
 * The main screen's session upkeep: stores the login, drops the cached what's-up answer, logs
 * out, and registers the session for pushes.
 */
public class PushHelper {

    /**
     * Context for the session store, the stored login and the logout.
     */
    private final BaseActivity activity;
    /**
     * Optional; with no listener, register with a token does nothing.
     */
    private PushListener listener;

    public PushHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    public void saveLogin(ResponseLogin login) {
        // Replaces the login that later ResponseLogin.loadInstance calls return.
        ResponseLogin.setInstance(SessionManager.getInstance(activity), login);
    }

    public void clearWhatsup() {
        // The cache key needs the user id, so without a stored login nothing is removed.
        ResponseLogin login = ResponseLogin.loadInstance(activity);
        if (login != null) {
            SessionManager.getInstance(activity).remove(CacheKeys.whatsupKey(login.getId()));
        }
    }

    public void logout(boolean keepAccount, LogoutType type) {
        // A new LogoutHelper is made on each call.
        new LogoutHelper(activity).logout(keepAccount, type);
    }

    /** With no session the user must log in again; otherwise the listener hears of it. */
    public void register(String sessionToken) {
        // TextUtils.isEmpty is true for both null and "", so either one logs out.
        if (TextUtils.isEmpty(sessionToken)) {
            // Passes true for keepAccount, with the NORMAL logout type.
            logout(true, LogoutType.NORMAL);
        } else if (listener != null) {
            listener.onRegistered(sessionToken);
        }
    }

    public void setRemember(boolean remember) {
        // Stored under "remember_login" in AppPreferences.
        AppPreferences.putBoolean("remember_login", remember);
    }
}
