/*
 * Wraps one stored ResponseLogin and answers two questions about it. The login is read once in the
 * constructor and kept until refresh is called. When no login is stored, both answers are false.
 */
package session;

import android.content.Context;
import android.text.TextUtils;

import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * Looks at the stored login: valid when it has a session, worth a retry (cleaning the data) when
 * a login is stored without one.
 */
public class SessionChecker {

    private final Context context;
    private ResponseLogin login;

    public SessionChecker(Context context) {
        this.context = context;
        this.login = ResponseLogin.loadInstance(context);
    }

    /** Reads the stored login again instead of the cached one. */
    public void refresh() {
        login = ResponseLogin.reload(context);
    }

    public boolean isSessionValid() {
        return login != null && !TextUtils.isEmpty(login.getSessionId());
    }

    public boolean shouldRetry() {
        // When a login exists, this is always the opposite of isSessionValid.
        return login != null && TextUtils.isEmpty(login.getSessionId());
    }
}
