/*
 * logout clears the session, the stored login unless it is kept, the current-user key and the
 * cached ResponseLogin. It then starts LoginActivity with the reason in "logout_type" and finishes
 * the caller. The one-argument constructor reads the login through ResponseLogin.loadInstance.
 */
package logout;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;

import session.CacheKeys;
import session.SessionManager;

/**
 * Ends the session of the current user and opens the login screen in a new task, telling it why.
 */
public class LogoutHelper {
    private final Activity activity;
    private final ResponseLogin login;

    public LogoutHelper(Activity activity) {
        this(activity, ResponseLogin.loadInstance(activity.getApplicationContext()));
    }

    public LogoutHelper(Activity activity, ResponseLogin login) {
        this.activity = activity;
        this.login = login;
    }

    /** The session is no longer accepted by the server. */
    public void logout() {
        logout(true, LogoutType.ERROR_AUTHORIZATION);
    }

    /**
     * keepAccount leaves the user's stored login in place (it can be picked again); otherwise it
     * is removed.
     */
    public void logout(boolean keepAccount, LogoutType type) {
        SessionManager sessionManager = SessionManager.getInstance(activity.getApplicationContext());
        sessionManager.clearSession();
        // This step is skipped when the account is kept, and also when no login is known (login is
        // null).
        if (!keepAccount && login != null) {
            sessionManager.remove(CacheKeys.loginKey(login.getId()));
        }
        // The current-user key is removed in every case, unlike the login entry above.
        sessionManager.remove(CacheKeys.currentUserKey());
        ResponseLogin.clearInstance();

        Intent intent = new Intent(activity, LoginActivity.class);
        // The enum travels as a Serializable extra.
        intent.putExtra("logout_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
