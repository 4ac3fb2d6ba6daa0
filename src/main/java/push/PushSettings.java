/*
 * Keeps the push state across two stores. The enabled flag and the last token go in the session
 * store. Whether the token reached the server goes in the default SharedPreferences. A new token
 * resets SENT_TOKEN to false, and clear removes all three keys.
 */
package push;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.ui.base.BaseActivity;

import session.SessionManager;

/**
 * Whether this device receives pushes and whether its token has reached the server. The push
 * settings request reads "PUSH_ENABLED" and marks "SENT_TOKEN" once the server has the token.
 */
public class PushSettings {
    private static final String PUSH_ENABLED = "PUSH_ENABLED";
    private static final String PUSH_TOKEN = "PUSH_TOKEN";
    private static final String SENT_TOKEN = "SENT_TOKEN";

    /**
     * Holds PUSH_ENABLED and PUSH_TOKEN.
     */
    private final SessionManager session;
    /**
     * Holds only SENT_TOKEN.
     */
    private final SharedPreferences preferences;

    public PushSettings(BaseActivity activity) {
        this.session = SessionManager.getInstance(activity);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** A token that differs from the stored one has to be sent again. */
    public void updateToken(String token) {
        // A null, empty or unchanged token returns early, so SENT_TOKEN keeps its value, for
        // example true after an earlier send.
        if (TextUtils.isEmpty(token) || token.equals(session.getString(PUSH_TOKEN))) {
            return;
        }
        // The token is stored before SENT_TOKEN is reset, so the next call with the same token
        // stops at the check above.
        session.putString(PUSH_TOKEN, token);
        // apply writes the change asynchronously.
        preferences.edit().putBoolean(SENT_TOKEN, false).apply();
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Enabled is stored as "1"; disabled means the key is absent, not a stored false.
            session.putString(PUSH_ENABLED, "1");
        } else {
            session.remove(PUSH_ENABLED);
        }
    }

    public void clear() {
        session.remove(PUSH_ENABLED);
        session.remove(PUSH_TOKEN);
        // After clear, PUSH_TOKEN is absent, so the next non-empty token counts as changed in
        // updateToken.
        preferences.edit().remove(SENT_TOKEN).apply();
    }
}
