/*
 * Subclass of BasicSettingsFlavor whose only constructor passes the activity, login and session
 * manager unchanged to the parent.
 */
package app.settings;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import session.SessionManager;

import settings.BasicSettingsFlavor;

public class LoginSessionDialog extends BasicSettingsFlavor {
    public LoginSessionDialog(Activity activity, ResponseLogin login, SessionManager sessionManager) {
        super(activity, login, sessionManager);
    }
}
