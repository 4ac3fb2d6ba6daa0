/*
 * Carries out the main screen's network calls and cached state. Request methods build URLs from
 * the stored login and device info and hand them to services, with this object as the callback.
 * The callbacks save results to SessionManager or AppPreferences and then forward them to the
 * presenter. Almost every key is suffixed with the stored user's id, so with no stored login most
 * methods do nothing or return a default. The shared do_login flag gates alerts requests and push
 * token refreshes. With no presenter attached, the alerts and whatsup success callbacks skip their
 * cache writes too, but push settings and the whatsup failure time are still saved.
 */
package app.main;

import services.AlertsService;
import services.LoginService;
import services.PublicLoginService;
import services.PushSettingsService;
import services.WhatsupService;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.Logger;

import session.CacheKeys;
import session.SessionManager;

import analytics.AppPreferences;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.AuthorizationException;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import db.Credentials;

import push.PushSettings;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MainSchedulerInteractor
        implements MainInteractor, WhatsupService.Callback, AlertsService.Callback, PushSettingsService.Callback, LoginService.Callback, PublicLoginService.Callback {

    private SessionManager preferences;
    private Context context;
    private MainPresenter presenter;
    private final PushSettings pushSettings;
    /**
     * Set by a successful push settings call and never reset by this class.
     */
    private boolean pushSettingsDone = false;

    public MainSchedulerInteractor(Context context) {
        this.context = context;
        this.preferences = SessionManager.getInstance(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        this.pushSettings = new PushSettings((BaseActivity) context);
    }

    /**
     * Splits the stored string on '-'. StringTokenizer skips empty pieces, so "a-b--c" yields [a,
     * b, c], and a missing or empty value yields an empty list.
     */
    private ArrayList getSavedTokens() {
        ArrayList result = new ArrayList();
        String tokensString = this.preferences.getString(CacheKeys.savedTokens());
        if (!TextUtils.isEmpty(tokensString)) {
            StringTokenizer tokenizer = new StringTokenizer(tokensString, "-");

            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken());
            }
        }

        return result;
    }

    /**
     * Both services report back to this object; the private login passes a null params bundle.
     */
    public void performLogin(String url, boolean publicLogin) {
        if (publicLogin) {
            PublicLoginService.execute(url, this);
        } else {
            LoginService.execute(url, null, this);
        }
    }

    /**
     * Runs when the async token fetch completes; the login passed in is the one read when the
     * fetch began.
     */
    private void onPushTokenFetched(ResponseLogin activity, Task<String> task) {
        if (task.isSuccessful()) {
            String currentToken = task.getResult();
            String savedToken = this.preferences.getString(CacheKeys.currentTokenKey(activity.getId()));
            String oldToken = this.preferences.getString(CacheKeys.oldTokenKey(activity.getId()));
            // This keeps the reported previous token non-null: each branch below either keeps a
            // non-null saved token or substitutes this value.
            if (oldToken == null) {
                oldToken = "";
            }

            // savedToken ends up as the token reported as the previous one
            if (!currentToken.equals(savedToken)) {
                if (savedToken == null) {
                    savedToken = oldToken;
                }
            } else {
                currentToken = savedToken;
                savedToken = oldToken;
            }

            // Push counts as enabled whenever the PUSH_ENABLED key holds any non-null value,
            // whatever its contents.
            boolean isEnabled = this.preferences.getString("PUSH_ENABLED") != null;
            String url = ApiUrls.buildPushSettingsUrl(activity.getSessionId(), savedToken, currentToken, isEnabled, this.getSavedTokens(), DeviceInfo.getDeviceId(this.context), DeviceInfo.getOsVersion(this.context));
            Bundle extras = new Bundle();
            // These extras come back in onPushSettingsSuccess, which stores them as the user's
            // current and old tokens for the next comparison.
            extras.putString("current_token", currentToken);
            extras.putString("old_token", savedToken);
            Logger.debug("MainSchedulerInteractor", "Call pushSettingsService");
            PushSettingsService.execute(url, extras, this);
        } else {
            Log.w("MainSchedulerInteractor", "Fetching FCM registration token failed", task.getException());
        }
    }

    @Override
    public void onWhatsupSuccess(ResponseWhatsup whatsup, Bundle params, String responseBody) {
        Logger.debug("MainSchedulerInteractor", "whatsupSuccess");
        if (this.presenter != null) {
            // The biometric flag that requestWhatsup put into params decides whether the presenter
            // forces the whatsup display.
            boolean canGetInfo = params.getBoolean("biometric");
            this.presenter.onWhatsupLoaded(whatsup, canGetInfo);
            ResponseLogin loginData = this.getUserData();
            if (loginData != null) {
                String key = CacheKeys.whatsupTimestampKey(loginData.getId());
                // The raw response body, not a time, is written under the whatsup timestamp key,
                // and only when a presenter is attached.
                this.preferences.putString(key, responseBody);
            }
        }

    }

    @Override
    public void onLoginSuccess(ResponseLogin loginData, String sessionToken) {
        Logger.debug("MainSchedulerInteractor", "loginSuccess");
        if (this.presenter != null) {
            this.presenter.finishLoading();
            // The third argument is the token that storeLogin saved for the stored user; the
            // presenter stores the new login only when the tokens differ. With no stored user the
            // presenter is never told, so its LOGIN_FINISH consume call does not happen.
            ResponseLogin currentLogin = this.getUserData();
            if (currentLogin != null) {
                String newToken = this.preferences.getString(CacheKeys.loginTokenKey(currentLogin.getId()));
                this.presenter.onLoginSuccess(loginData, sessionToken, newToken);
            }
        }

    }

    @Override
    public void onLoginFailure(HappyException exception, Bundle params) {
        Logger.debug("MainSchedulerInteractor", "loginFailure");
        if (this.presenter != null) {
            // A connection error replays the cached login with empty tokens, which the presenter
            // treats as unchanged while still completing the login event. Any other failure is
            // reported as an AuthorizationException instead of the original exception.
            if (exception instanceof ConnectionServiceException) {
                this.presenter.onLoginSuccess(ResponseLogin.loadInstance(this.context), "", "");
                this.presenter.errorService(exception);
            } else {
                this.presenter.errorService(new AuthorizationException());
            }
            this.presenter.finishLoading();
        }

    }

    @Override
    public void onPublicLoginSuccess(ResponseLogin loginData, String sessionToken) {
        Logger.debug("MainSchedulerInteractor", "Init publicLoginSuccess");
        if (this.presenter != null) {
            this.presenter.finishLoading();
            // do_login is set before the presenter runs so that later alerts and push refresh
            // calls are allowed.
            AppPreferences.putBoolean("do_login", true);
            ResponseLogin currentLogin = this.getUserData();
            if (currentLogin != null) {
                String newToken = this.preferences.getString(CacheKeys.loginTokenKey(currentLogin.getId()));
                this.presenter.onLoginSuccess(loginData, sessionToken, newToken);
            }
        }

    }

    @Override
    public void onAlertsFailure(HappyException exception) {
        Logger.debug("MainSchedulerInteractor", "alertsFailure");
        if (this.presenter != null) {
            // Null data still marks alerts as loaded in the presenter, so a later LOGIN_FINISH
            // does not retry.
            this.presenter.onAlertsLoaded(null, false, "");
        }

    }

    @Override
    public void onPushSettingsSuccess(Bundle params) {
        Logger.debug("MainSchedulerInteractor", "pushSettingsSuccess");
        // Set even when no user is stored, in which case the tokens are not saved.
        this.pushSettingsDone = true;
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            this.preferences.putString(CacheKeys.currentTokenKey(loginData.getId()), params.getString("current_token"));
            this.preferences.putString(CacheKeys.oldTokenKey(loginData.getId()), params.getString("old_token"));
            // SENT_TOKEN goes to the default shared preferences, not to SessionManager or
            // AppPreferences.
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("SENT_TOKEN", true).apply();
        }

    }

    @Override
    public ResponseLogin storeLogin(ResponseLogin loginData, String sessionToken) {
        // The token is keyed by the id of the instance that setInstance returns; onLoginSuccess
        // later compares against this value.
        ResponseLogin stored = ResponseLogin.setInstance(this.preferences, loginData);
        this.preferences.putString(CacheKeys.loginTokenKey(stored.getId()), sessionToken);
        return stored;
    }

    @Override
    public void failureCall(HappyException exception) {
        if (this.presenter != null) {
            this.presenter.errorService(exception);
            this.presenter.finishLoading();
        }

    }

    @Override
    public ResponseNotifications getAlerts() {
        ResponseLogin loginData = this.getUserData();
        // Returns the stored user's cached notifications under the same fixed argument 1 that
        // requestAlerts and onAlertsSuccess use, or null when no user is stored.
        return loginData != null ? this.preferences.getNotifications(loginData.getId(), 1) : null;
    }

    @Override
    public void refreshSettings() {
        // The same cache key value also drives shouldCleanCache.
        String token = this.preferences.getString(CacheKeys.cacheKey());
        pushSettings.updateToken(token);
    }

    @Override
    public boolean shouldCleanCache() {
        return ServerExperiments.getInstace(this.context).getCleanCache(this.preferences.getString(CacheKeys.cacheKey()));
    }

    @Override
    public void setPasswordExpiration(String date) {
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            AppPreferences.putString("password_expiration" + loginData.getId(), date);
        }

    }

    @Override
    public String getStoredUserKey() {
        ResponseLogin loginData = this.getUserData();
        // Falls back to the string "0" when no user is stored.
        return loginData != null ? this.preferences.getString(CacheKeys.storedUserKey(loginData.getId())) : "0";
    }

    @Override
    public void onAlertsSuccess(ResponseNotifications notifications, String jsonBody, Bundle params) {
        Logger.debug("MainSchedulerInteractor", "alertsSuccess");
        if (this.presenter != null) {
            boolean showCache = false;
            String previousCache = "";
            ResponseLogin loginData;
            if (params != null) {
                // update_cache carries the force flag given to requestAlerts and reaches the
                // presenter as showCache.
                showCache = params.getBoolean("update_cache", false);
            }

            if (notifications != null && (loginData = this.getUserData()) != null) {
                // The previous cache is read before it is overwritten, and only a response with
                // status 1 replaces it; the raw JSON body is what gets stored.
                previousCache = this.preferences.getString(CacheKeys.notificationsKey(loginData.getId(), 1));
                if (notifications.getStatus() == 1) {
                    this.preferences.putString(CacheKeys.notificationsKey(loginData.getId(), 1), jsonBody);
                }
            }

            this.presenter.onAlertsLoaded(notifications, showCache, previousCache);
        }

    }

    @Override
    public void clearCache() {
        this.preferences.clearCache();
        // Besides clearing the session cache, this resets the entries counter that
        // clearClientCredentials also zeroes.
        AppPreferences.putInt("entries", 0);
    }

    @Override
    public ResponseLogin getUserData() {
        // Reloaded from storage on every call, so every method sees the latest stored login and
        // may get null.
        return ResponseLogin.loadInstance(this.context);
    }

    @Override
    public void onPublicLoginFailure(HappyException exception) {
        // Shares the private login failure path; null params are fine because onLoginFailure never
        // reads them.
        this.onLoginFailure(exception, null);
    }

    @Override
    public boolean isLoginPending() {
        return AppPreferences.getBoolean("do_login");
    }

    @Override
    public void saveSessionId(String sessionId) {
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            String tokenKey = CacheKeys.tokenKey(loginData.getId());
            this.preferences.putString(tokenKey, sessionId);
        }

    }

    @Override
    public void setLoginPending(boolean pending) {
        AppPreferences.putBoolean("do_login", pending);
    }

    @Override
    public boolean isIntentConsumed() {
        return AppPreferences.getBoolean("intent_consumed");
    }

    @Override
    public void requestClientLogin(Credentials credentials, int menuType) {
        Logger.debug("MainSchedulerInteractor", "Init requestClientLogin");
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            // The mail and password come from the credentials, and an empty string fills the slot
            // where requestBasicLogin passes null.
            String url = ApiUrls.buildLoginUrl(loginData.getSessionId(), credentials.getMail(), credentials.getPassword(), menuType, "", DeviceInfo.getDeviceId(this.context), DeviceInfo.getOsVersion(this.context));
            Logger.debug("MainSchedulerInteractor", "Call requestClientLogin");
            this.performLogin(url, false);
        }

    }

    @Override
    public void requestWhatsup(boolean isBiometric) {
        Logger.debug("MainSchedulerInteractor", "Init requestWhatsUp");
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            // Records the request time in milliseconds before calling, under the same key that
            // onWhatsupFailure back-dates.
            String temp = String.valueOf(System.currentTimeMillis());
            String key = CacheKeys.lastWhatsupRequestKey(loginData.getId());
            this.preferences.putString(key, temp);
            String csrf = this.preferences.getSessionToken(loginData.getId());
            String url = ApiUrls.buildWhatsupUrl(loginData.getSessionId(), csrf, DeviceInfo.getDeviceId(this.context), DeviceInfo.getOsVersion(this.context));
            Bundle params = new Bundle();
            params.putBoolean("biometric", isBiometric);
            Logger.debug("MainSchedulerInteractor", "Call requestWhatsUp");
            WhatsupService.execute(url, params, this);
        }

    }

    @Override
    public void attachPresenter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshPushToken() {
        final ResponseLogin loginData = this.getUserData();
        Logger.debug("MainSchedulerInteractor", "Init pushSettingsService");
        // Skipped when no user is stored or while do_login is false. The fetch is async, and its
        // result is handled in onPushTokenFetched.
        if (loginData != null && AppPreferences.getBoolean("do_login")) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                MainSchedulerInteractor.this.onPushTokenFetched(loginData, task);
            });
        }

    }

    @Override
    public void clearClientCredentials() {
        this.preferences.clearClient();
        AppPreferences.putString("mail_client", "");
        AppPreferences.putString("pass_client", "");
        AppPreferences.putInt("entries", 0);
    }

    @Override
    public void requestAlerts(boolean force) {
        Logger.debug("MainSchedulerInteractor", "Init requestAlerts");
        ResponseLogin loginData = this.getUserData();
        // Needs both a stored user and do_login true; otherwise nothing is sent and no callback
        // arrives.
        if (loginData != null && this.isLoginPending()) {
            String url = ApiUrls.buildAlertsUrl(loginData.getSessionId(), 1, DeviceInfo.getDeviceId(this.context), DeviceInfo.getOsVersion(this.context));
            Bundle params = new Bundle();
            params.putBoolean("update_cache", force);
            Logger.debug("MainSchedulerInteractor", "Call requestAlerts");
            AlertsService.execute(url, params, this);
        }

    }

    @Override
    public boolean isPushSettingsDone() {
        return this.pushSettingsDone;
    }

    @Override
    public void clearPushSettings() {
        pushSettings.clear();
    }

    @Override
    public String getPasswordExpiration() {
        ResponseLogin loginData = this.getUserData();
        // Returns an empty string when no user is stored, which is the same value the presenter
        // treats as unset.
        return loginData != null ? AppPreferences.getString("password_expiration" + loginData.getId()) : "";
    }

    @Override
    public void setPushEnabled(boolean enabled) {
        pushSettings.setEnabled(enabled);
    }

    @Override
    public boolean isFingerprintEnabled() {
        ResponseLogin loginData = this.getUserData();
        return loginData != null ? AppPreferences.getBoolean("USE_FINGERPRINT_" + loginData.getId()) : false;
    }

    @Override
    public void requestBasicLogin() {
        Logger.debug("MainSchedulerInteractor", "Init requestBasicLogin");
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            // Uses the per-user mail and password saved in AppPreferences, with menu type 0.
            String email = AppPreferences.getString("user_mail" + loginData.getId());
            String password = AppPreferences.getString("user_pass" + loginData.getId());
            String url = ApiUrls.buildLoginUrl(loginData.getSessionId(), email, password, 0, null, DeviceInfo.getDeviceId(this.context), DeviceInfo.getOsVersion(this.context));
            Logger.debug("MainSchedulerInteractor", "Call requestBasicLogin");
            this.performLogin(url, false);
        }

    }

    @Override
    public void onWhatsupFailure(HappyException exception) {
        Logger.debug("MainSchedulerInteractor", "whatsupFailure");
        // Back-date the last request by one hour
        String oneHourAgo = String.valueOf(System.currentTimeMillis() - 3600000L);
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            String key = CacheKeys.lastWhatsupRequestKey(loginData.getId());
            this.preferences.putString(key, oneHourAgo);
        }

        if (this.presenter != null) {
            // Null data marks whatsup as loaded in the presenter without showing anything.
            this.presenter.onWhatsupLoaded(null, false);
        }

    }

    @Override
    public void requestPublicLogin() {
        Logger.debug("MainSchedulerInteractor", "Init requestPublicLogin");
        ResponseLogin loginData = this.getUserData();
        if (loginData != null) {
            // The stored client token is parsed for a client id. A parse failure is only logged,
            // so no request is made and finishLoading is not called.
            String clientSession = this.preferences.getString(CacheKeys.clientTokenKey(loginData.getId()));

            try {
                String url = ApiUrls.buildPublicLoginUrl(String.valueOf(JsonParser.parseClientCode(clientSession).getClientId()), DeviceInfo.getDeviceId(this.context), DeviceInfo.getOsVersion(this.context));
                Logger.debug("MainSchedulerInteractor", "Call requestPublicLogin");
                this.performLogin(url, true);
            } catch (HappyException ex) {
                Logger.error("MainSchedulerInteractor", "json parse", ex);
            }
        }

    }
}
