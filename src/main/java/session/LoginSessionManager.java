/*
 * Connects the login screen to SessionManager. It keeps the client looked up last as JSON under
 * its own key, and builds the password-login URL from that client and the device. It also turns
 * the client's links into Intents. login forwards to the LoginInteractor given through
 * setInteractor, so setInteractor must be called before login. getSavedClient reads either that
 * last looked-up client or a stored user's client code.
 */
package session;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.create_account.register.RegisterActivity;
import com.valtevel.brasarex.ui.login.login.LoginActivity;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import helpers.LoginBackgroundHelper;
import login.LoginInteractor;

/**
 * The login screen's side of the session store: the client looked up last, the open session, and
 * the client's own links (registration, forgotten password, OpenID redirect).
 */
public class LoginSessionManager implements LoginBackgroundHelper {

    /**
     * A plain key outside CacheKeys. saveClient writes it and getSavedClient(null) reads it.
     */
    private static final String SAVED_CLIENT = "login_client";

    private final LoginActivity activity;
    private final SessionManager session;
    /**
     * Not final and not set by the constructor, and login uses it without a null check.
     */
    private LoginInteractor interactor;

    public LoginSessionManager(LoginActivity activity) {
        this.activity = activity;
        this.session = SessionManager.getInstance(activity.getApplicationContext());
    }

    public void setInteractor(LoginInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void saveClient(ResponseClientCode client) {
        // Overwrites the client looked up last. Gson writes a null client as "null", and
        // getSavedClient turns that back into null.
        session.putString(SAVED_CLIENT, new Gson().toJson(client));
    }

    /**
     * The client of that user's stored login, or with null the client looked up last; null when
     * none is stored.
     */
    public ResponseClientCode getSavedClient(String userId) {
        String json = session.getString(userId == null ? SAVED_CLIENT : CacheKeys.clientCodeKey(userId));
        // An empty or missing entry gives null without calling Gson.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ResponseClientCode.class);
    }

    /**
     * The password login against the client looked up last (the code token empty until the
     * server asks for one).
     */
    public void login(String mail, String password, String codeToken) {
        ResponseClientCode client = getSavedClient(null);
        // With no saved client, the client id sent is 0.
        String url = ApiUrls.loginUrl(null, mail, password, client != null ? client.getClientId() : 0, codeToken,
                DeviceInfo.getDeviceId(activity), DeviceInfo.getDeviceName(activity));
        interactor.login(url, mail, password);
    }

    public String getRedirectUri() {
        ResponseClientCode client = getSavedClient(null);
        // An empty redirect counts as none and the fallback is used, so package "app.demo" gives
        // "app.demo:/oauth2redirect".
        if (client != null && !TextUtils.isEmpty(client.getLoginRedirect())) {
            return client.getLoginRedirect();
        }
        return activity.getPackageName() + ":/oauth2redirect";
    }

    /**
     * The client's registration page, or the registration screen for a client that takes
     * registrations without one; null when it does neither.
     */
    public Intent getClientIntent(ResponseClientCode client) {
        // The order of these checks matters. The in-app registration screen is chosen only when
        // the client has no link and registration_enable is 1. With registration_enable 1 and a
        // link, the link is opened with ACTION_VIEW. With registration_enable 0 and no link, the
        // result is null.
        if (client != null && !client.hasRegistrationLink() && client.getRegistrationEnable() == 1) {
            return new Intent(activity, RegisterActivity.class).putExtra("client", client);
        }
        if (client == null || !client.hasRegistrationLink()) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(client.getRegistrationUrl()));
    }

    /** The client's forgotten-password page; null when it has none. */
    public Intent getIntentFor(ResponseClientCode client) {
        if (client == null || !client.hasPasswordLink()) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(client.getPasswordUrl()));
    }

    public boolean hasSession() {
        // True only when the session entry is non-empty; null and "" both mean no session.
        return !TextUtils.isEmpty(session.getString(CacheKeys.getSessionKey()));
    }

    public boolean hasAccount() {
        // Checks for a stored login through ResponseLogin and does not look at the accounts list.
        return ResponseLogin.loadInstance(activity.getApplicationContext()) != null;
    }
}
