/*
 * Serves as the model behind the login screen's LoginPresenter. It reads and writes values in
 * SessionManager under keys built from the stored login's id, plus flags in AppPreferences. It
 * fires login, whatsup, notification, FCM token and biometric requests, passing itself as the
 * callback. Their results come back through the callback methods and go on to the presenter set by
 * setPresenter. Most methods do nothing when ResponseLogin.loadInstance finds no stored login. The
 * token path runs startAutoSync, then the Firebase token, then onTokenFetched, then TokenRequest,
 * then onTokenSaved or onTokenError.
 */
package login;

import requests.BiometricRequest;
import requests.LoginRequest;
import requests.NotificationsRequest;
import requests.TokenRequest;
import requests.WhatsupRequest;

import app.ui.base.BaseActivity;

import group.area.AreaJoinPresenter;
import group.area.AreaListener;

import sync.SyncScheduler;

import session.CacheKeys;
import session.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.beans.WorkingHoursConfig;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.AuthorizationException;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.Logger;
import app.util.DeviceInfo;

import db.Credentials;

import messages.MessageStatus;

import java.util.ArrayList;
import java.util.StringTokenizer;

import logout.LogoutType;
import push.PushHelper;
import push.PushListener;

import com.google.android.gms.tasks.Task;

import analytics.AppPreferences;

public class MainLeftInteractor implements LoginModel, BiometricRequest.Callback, LoginRequest.Callback,
        NotificationsRequest.Callback, TokenRequest.Callback, WhatsupRequest.Callback, AreaListener {

    /**
     * Also cast to BaseActivity in the constructor and to Activity in findCompanyArea, so a plain
     * Context fails with ClassCastException.
     */
    private final Context context;
    /**
     * Null until setPresenter runs; every request callback checks it and drops the result while it
     * is null, except onAreaLoaded.
     */
    private LoginPresenter view;
    /**
     * Set only by onTokenSaved and never persisted, so isAccountOk is false on every new instance
     * until a token save succeeds.
     */
    private boolean intentConsumed = false;

    private final SessionManager preferences;
    private final PushHelper pushHelper;

    public MainLeftInteractor(Context context) {
        this.context = context;
        this.preferences = SessionManager.getInstance(context);
        this.pushHelper = new PushHelper((BaseActivity) context);
    }

    /**
     * Passed to SyncScheduler as its callback, so a scheduled sync can open the drawer without
     * holding the presenter itself.
     */
    private void notifyView() {
        if (this.view != null) {
            this.view.openDrawer();
        }
    }

    @Override
    public void setWorkingHoursActive(boolean active) {
        AppPreferences.putBoolean("working_hours_intro_enabled", active);
    }

    @Override
    public boolean hasWorkingHours() {
        // Returns true until the "working_hours_intro_viewed" flag is set; nothing in this class
        // sets that flag.
        return !AppPreferences.getBoolean("working_hours_intro_viewed");
    }

    /**
     * The token fetch runs only when a login is stored and the "do_login" flag is set;
     * onTokenFetched receives the captured login when the Firebase task completes.
     */
    @Override
    public void startAutoSync() {
        ResponseLogin userData = getUserData();
        if (null != userData) {
            if (shouldShowSuggest()) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener((task) -> this.onTokenFetched(userData, task));
            }
        }
    }

    @Override
    public void setWorkingHoursConfig(WorkingHoursConfig config) {
        ResponseLogin userData = getUserData();
        if (null != userData) {
            // The config is kept as Gson JSON under a per-user key; without a stored login it is
            // dropped.
            this.preferences.putString(CacheKeys.workingHoursKey(userData.getId()),
                    new Gson().toJson(config));
        }
    }

    @Override
    public void startSync() {
        new SyncScheduler(this.context).schedule(() -> MainLeftInteractor.this.notifyView(), true);
    }

    @Override
    public String getSelectedAreaId() {
        ResponseLogin userData = getUserData();
        // With no stored login the id defaults to "0" and the cache is not read.
        return (null != userData) ? this.preferences.getString(CacheKeys.selectedAreaKey(userData.getId())) :
                "0";
    }

    @Override
    public void setMessageStatus(final Credentials credential, final int messageStatus) {
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            // The login URL carries the message status and an empty extra argument; sendRequest
            // with false routes it through LoginRequest, so the outcome arrives in onLoginSuccess
            // or onLoginError.
            this.sendRequest(ApiUrls.buildLoginUrl(userData.getSessionId(), credential.getEmail(), credential.getPassword(), messageStatus, "", DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context)), false);
        }
    }

    @Override
    public void retryLogin(final Credentials credential, final int messageStatus) {
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            this.sendRequest(ApiUrls.buildLoginUrl(userData.getSessionId(), credential.getEmail(), credential.getPassword(), messageStatus, "", DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context)), false);
        }
    }

    @Override
    public void saveLogin(final ResponseLogin userData) {
        this.pushHelper.saveLogin(userData);
    }

    @Override
    public void setPushListener(final PushListener listener) {
        this.pushHelper.setListener(listener);
    }

    @Override
    public ResponseLogin findLogin(String mail, String pass) {
        return this.preferences.findLogin(mail, pass);
    }

    @Override
    public ResponseClientCode getClientCode() {
        ResponseLogin userData = getUserData();
        // Returns null when there is no login, when nothing is cached, or when the cached JSON
        // fails to parse.
        if (null != userData) {
            final String clientCode = this.preferences.getString(CacheKeys.clientCodeKey(userData.getId()));
            if (!TextUtils.isEmpty(clientCode)) {
                try {
                    return JsonParser.parseClientCode(clientCode);
                } catch (final HappyException exception) {
                    // an unparseable cached client code is treated as missing
                }
            }
        }
        return null;
    }

    @Override
    public void refreshWhatsup() {
        ResponseLogin userData = getUserData();
        if (null != userData) {
            // Unlike getClientCode there is no emptiness check here; a value that cannot be parsed
            // is logged and no request is sent.
            final String clientCode = this.preferences.getString(CacheKeys.clientCodeKey(userData.getId()));
            try {
                final ResponseClientCode parsedClientCode = JsonParser.parseClientCode(clientCode);
                // A true flag sends this through WhatsupRequest, whose result lands in
                // onWhatsupLoaded.
                this.sendRequest(ApiUrls.buildClientUrl(String.valueOf(parsedClientCode.getClientId()), DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context)), true);
            } catch (final HappyException exception) {
                Logger.error("MainLeftInteractor", "json parse", exception);
            }
        }
    }

    @Override
    public void onWhatsupLoaded(final ResponseWhatsup whatsupData, final Bundle data,
                                final String response) {
        if (null != this.view) {
            // "biometric" is the key that showSuggestRegister puts in its request bundle.
            final boolean hasBiometric = data.getBoolean("biometric");
            this.view.onWhatsupLoaded(whatsupData, hasBiometric);

            final ResponseLogin userData = this.getUserData();
            if (null != userData) {
                // The raw response is cached only after the view has been given the parsed data,
                // and only while a view is attached.
                this.preferences.putString(CacheKeys.whatsupKey(userData.getId()), response);
            }
        }
    }

    @Override
    public void onNotificationsLoaded(final ResponseNotifications notificationsData, final String
            response, final Bundle data) {
        if (null != this.view) {
            // The "update_cache" value comes from setNotificationsLoaded; a null bundle counts as
            // false.
            final boolean updateCache = (null != data) ? data.getBoolean("update_cache", false) : false;
            String oldResponse = "";
            if (null != notificationsData) {
                final ResponseLogin userData = this.getUserData();
                if (null != userData) {
                    // The previous cached page-1 response is read before it can be overwritten, so
                    // the presenter receives the old value for comparison.
                    oldResponse = this.preferences.getString(CacheKeys.notificationsKey(userData.getId(),
                            1));
                    // Only a status of 1 replaces the cache; any other status leaves the old
                    // response in place.
                    if (notificationsData.getStatus() == 1) {
                        this.preferences.putString(CacheKeys.notificationsKey(userData.getId(),
                                1), response);
                    }
                }
            }
            this.view.onNotificationsLoaded(notificationsData, updateCache, oldResponse);
        }
    }

    @Override
    public void onNotificationError(final HappyException e) {
        if (this.view != null) {
            // A failure is reported as an empty load with no update and no previous response.
            this.view.onNotificationsLoaded(null, false, "");
        }
    }

    @Override
    public void onLoginSuccess(final ResponseLogin userData, final String response) {
        if (null != this.view) {
            this.view.finishLoading();
            AppPreferences.putBoolean("do_login", true);
            // The raw login cached by mergeLogin is looked up for the currently stored user; if no
            // login is stored, the presenter only gets finishLoading and no result.
            final ResponseLogin loginBeforeData = this.getUserData();
            if (null != loginBeforeData) {
                final String loginData = this.preferences.getString(CacheKeys.loginKey(loginBeforeData.getId()));
                this.view.onLoginResult(userData, response, loginData);
            }
        }
    }

    @Override
    public void onLoginError(final HappyException e, final Bundle data) {
        if (null != this.view) {
            this.view.finishLoading();
            if (e instanceof ConnectionServiceException) {
                // On a connection failure the presenter still receives the stored login, which may
                // be null, with empty strings, and then the error itself.
                this.view.onLoginResult(ResponseLogin.loadInstance(this.context), "", "");
                this.view.errorService(e);
            } else {
                // Every other failure is replaced by a new AuthorizationException, so the original
                // exception never reaches the view.
                this.view.errorService(new AuthorizationException());
            }
        }
    }

    @Override
    public void onTokenSaved(final Bundle data) {
        this.intentConsumed = true;
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            // Both tokens come from the bundle built in onTokenFetched, so the stored current/old
            // pair only changes once the server call succeeds.
            this.preferences.putString(CacheKeys.fcmTokenKey(userData.getId()), data
                    .getString("current_token"));
            this.preferences.putString(CacheKeys.oldFcmTokenKey(userData.getId()), data.getString
                    ("old_token"));
            PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("SENT_TOKEN", true).apply();
        }
    }

    @Override
    public void onTokenError(final HappyException exception) {
        // This backdates the last login date by one hour: 1*60*60*1000 = 3,600,000 ms, so a clock
        // of 10,000,000 is stored as "6400000".
        final long time = System.currentTimeMillis() - (1 * 60 * 60 * 1000);
        final String timeString = String.valueOf(time);
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            this.preferences.putString(CacheKeys.lastLoginDateKey(userData.getId()), timeString);
        }

        if (this.view != null) {
            // The view is told no whatsup data arrived and that biometric is off.
            this.view.onWhatsupLoaded(null, false);
        }
    }

    /**
     * The cached topic string is split on "-", and StringTokenizer skips empty pieces: "a-b--c"
     * gives [a, b, c], while an empty or missing value gives an empty list.
     */
    private ArrayList getTopicList() {
        final ArrayList result = new ArrayList();
        final String serverResponse = this.preferences.getString(CacheKeys.topicListKey());
        if (!TextUtils.isEmpty(serverResponse)) {
            final StringTokenizer tokenizer = new StringTokenizer(serverResponse, "-");
            while (tokenizer.hasMoreTokens()) {
                result.add(tokenizer.nextToken());
            }
        }
        return result;
    }

    private void onTokenFetched(final ResponseLogin userData, final Task<String> task) {
        if (task.isSuccessful()) {
            final String fcmToken = task.getResult();
            String currentFcmToken = this.preferences.getString(CacheKeys.fcmTokenKey(userData.getId()));
            String oldFcmToken = this.preferences.getString(CacheKeys.oldFcmTokenKey(userData.getId()));
            // A missing old token is sent as "" rather than null.
            if (null == oldFcmToken) {
                oldFcmToken = "";
            }
            // a changed token moves the stored one to the old slot
            if (!fcmToken.equals(currentFcmToken)) {
                if (null == currentFcmToken) {
                    currentFcmToken = oldFcmToken;
                }
                oldFcmToken = currentFcmToken;
                currentFcmToken = fcmToken;
            }
            // The content of the value is not inspected; any non-null string under "PUSH_ENABLED"
            // counts as enabled.
            final boolean isPushEnabled = this.preferences.getString("PUSH_ENABLED") != null;
            final String serviceUrl = ApiUrls.buildFcmUrl(userData.getSessionId(), oldFcmToken,
                    currentFcmToken, isPushEnabled, this.getTopicList(), DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context));

            final Bundle data = new Bundle();
            data.putString("current_token", currentFcmToken);
            data.putString("old_token", oldFcmToken);
            TokenRequest.send(serviceUrl, data, this);
        } else {
            // A failed fetch is only logged, so neither onTokenSaved nor onTokenError runs.
            Log.w("MainLeftInteractor", "Fetching FCM registration token failed", task.getException());
        }
    }

    @Override
    public boolean isAccountOk() {
        return this.intentConsumed;
    }

    @Override
    public boolean hasPendingShare() {
        return AppPreferences.getBoolean("intent_consumed");
    }

    @Override
    public boolean isLoggedIn() {
        ServerExperiments exp = ServerExperiments.getInstace(this.context);
        return exp.getCleanCache(this.preferences.getString(CacheKeys.sessionTokenKey()));
    }

    @Override
    public boolean shouldShowSuggest() {
        return AppPreferences.getBoolean("do_login");
    }

    @Override
    public void setLoading(boolean value) {
        AppPreferences.putBoolean("do_login", value);
    }

    @Override
    public String getPassword() {
        ResponseLogin userData = getUserData();
        // The value is stored under "password_expiration" plus the user id, and savePassword
        // writes the same key; with no login it returns "".
        return (null != userData) ? AppPreferences.getString(
                "password_expiration" + userData.getId()) : "";
    }

    @Override
    public void savePassword(String password) {
        ResponseLogin userData = getUserData();
        if (null != userData) {
            AppPreferences.putString(
                    "password_expiration" + userData.getId(),
                    password);
        }
    }

    @Override
    public boolean isWhatsupCached() {
        ResponseLogin userData = getUserData();
        // Reads the per-user "USE_FINGERPRINT_" flag; false when no login is stored.
        return (null != userData) ? AppPreferences.getBoolean(
                "USE_FINGERPRINT_" + userData.getId()) : false;
    }

    @Override
    public void showSuggestRegister(final boolean loginSuccess) {
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            final long time = System.currentTimeMillis();
            final String timeString = String.valueOf(time);
            // Records the current time as the last login date, which onTokenError may later
            // overwrite with a time one hour earlier.
            this.preferences.putString(CacheKeys.lastLoginDateKey(userData.getId()), timeString);

            final String password = AppPreferences.getString("user_pass" + userData.getId());
            final String biometricUrl = ApiUrls.buildBiometricUrl(userData.getSessionId(), password, DeviceInfo.deviceId(context), DeviceInfo.appVersion(context));

            final Bundle data = new Bundle();
            // loginSuccess travels in the bundle under "biometric", the key onWhatsupLoaded reads.
            data.putBoolean("biometric", loginSuccess);
            BiometricRequest.send(biometricUrl, data, this);
        }
    }

    @Override
    public void onError(final HappyException e) {
        // The null bundle is harmless because onLoginError never reads its bundle.
        onLoginError(e, null);
    }

    @Override
    public void failureCall(final HappyException e) {
        if (null != this.view) {
            // The error is shown before finishLoading, the reverse of the order used in
            // onLoginError.
            this.view.errorService(e);
            this.view.finishLoading();
        }
    }

    @Override
    public void clearWhatsup() {
        this.pushHelper.clearWhatsup();
    }

    @Override
    public void resetLogin() {
        this.pushHelper.logout(true, LogoutType.NORMAL);
    }

    @Override
    public ResponseLogin getUserData() {
        return ResponseLogin.loadInstance(this.context);
    }

    @Override
    public void resetUserState() {
        // Wipes the whole session store and then resets the "entries" counter.
        this.preferences.clearAll();
        AppPreferences.putInt("entries", 0);
    }

    @Override
    public void onLoginCompleted() {
        // Clears the session along with the stored client mail and password.
        this.preferences.clearSession();
        AppPreferences.putString("mail_client", "");
        AppPreferences.putString("pass_client", "");
        AppPreferences.putInt("entries", 0);
    }

    @Override
    public void onLoginFailed() {
        this.pushHelper.register(this.preferences.getString(CacheKeys.sessionTokenKey()));
    }

    @Override
    public void setNotificationsLoaded(boolean lowPriority) {
        final ResponseLogin userData = this.getUserData();
        // Needs a stored login and the "do_login" flag; lowPriority returns as "update_cache" in
        // onNotificationsLoaded.
        if (null != userData && this.shouldShowSuggest()) {
            final String serviceUrl = ApiUrls.buildNotificationsUrl(userData.getSessionId(), 1, DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context));
            final Bundle data = new Bundle();
            data.putBoolean("update_cache", lowPriority);
            NotificationsRequest.send(serviceUrl, data, this);
        }
    }

    @Override
    public void saveToken(final String token) {
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            this.preferences.putString(CacheKeys.tokenKey(userData.getId()), token);
        }
    }

    @Override
    public String getToken() {
        ResponseLogin userData = getUserData();
        return (null != userData) ? this.preferences.getString(CacheKeys.tokenKey(userData.getId())) : "";
    }

    @Override
    public void saveUserId(final String id) {
        this.preferences.putString(CacheKeys.currentUserKey(), id);
    }

    @Override
    public void saveSessionToken(final String token) {
        this.preferences.putString(CacheKeys.sessionTokenKey(), token);
    }

    @Override
    public void onAreaLoaded(final CompanyArea companyArea, boolean forView, boolean forContacts,
                             final boolean forSelection) {
        if (null != companyArea) {
            // Only forView is passed on; forContacts and forSelection are ignored. Unlike the
            // other callbacks, the view is not null-checked here.
            this.view.openCompanyArea(companyArea, forView, false, -1);
        }
    }

    @Override
    public ResponseLogin mergeLogin(final ResponseLogin userData, final String response) {
        // The raw response is cached under the id of the instance returned by setInstance, which
        // is the key onLoginSuccess and onLoginSaved read back.
        final ResponseLogin loginData = ResponseLogin.setInstance(this.preferences, userData);
        this.preferences.putString(CacheKeys.loginKey(loginData.getId()), response);
        return loginData;
    }

    @Override
    public void onLoginSaved(final ResponseLogin userData, final String response) {
        if (null != this.view) {
            this.view.finishLoading();
            AppPreferences.putBoolean("do_login", true);
            final ResponseLogin loginBeforeData = this.getUserData();
            if (null != loginBeforeData) {
                final String loginData = this.preferences.getString(CacheKeys.loginKey(loginBeforeData.getId()));
                this.view.onLoginResult(userData, response, loginData);
            }
        }
    }

    @Override
    public void setRemember(boolean value) {
        this.pushHelper.setRemember(value);
    }

    @Override
    public void clearSession() {
        // Only these keys go; per-user keys built by CacheKeys with a user id stay in place.
        this.preferences.remove(CacheKeys.sessionTokenKey());
        this.preferences.remove("loginClient");
        this.preferences.remove("mail_client");
        this.preferences.remove("pass_client");
    }

    /**
     * true sends through WhatsupRequest, answered by onWhatsupLoaded; false sends through
     * LoginRequest with no bundle, answered by onLoginSuccess or onLoginError.
     */
    public void sendRequest(final String serviceUrl, final boolean external) {
        if (external) {
            WhatsupRequest.send(serviceUrl, this);
        } else {
            LoginRequest.send(serviceUrl, null, this);
        }
    }

    @Override
    public void applyPrimaryColor(final String color) {
        AppPreferences.putString("client_color", color);
    }

    @Override
    public ResponseNotifications getNotifications() {
        ResponseLogin userData = getUserData();
        return (null != userData) ? this.preferences.getNotifications(userData.getId(),
                1) : null;
    }

    @Override
    public void clearSelection() {
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            final String email = AppPreferences.getString("user_mail" + userData.getId());
            final String password = AppPreferences.getString("user_pass" + userData.getId());
            // Logs in again with the per-user stored mail and password, status 0, and null where
            // the other login calls pass "".
            this.sendRequest(ApiUrls.buildLoginUrl(userData.getSessionId(), email, password, 0, null, DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context)), false);
        }
    }

    @Override
    public void stopLoading() {
        AppPreferences.putString("notifications", "");
    }

    @Override
    public void setPresenter(final LoginPresenter presenter) {
        this.view = presenter;
    }

    @Override
    public void storeAccount(final Credentials credential) {
        final ResponseLogin userData = this.getUserData();
        if (null != userData) {
            final String statusString = this.preferences.getString(CacheKeys.messageStatusKey(userData.getId()));
            // A missing status string makes Gson return null, so the login is sent with status 0.
            final MessageStatus status = new Gson().fromJson(statusString, MessageStatus.class);
            this.sendRequest(ApiUrls.buildLoginUrl(userData.getSessionId(), credential.getEmail(), credential.getPassword(), null != status ? status.getStatus() : 0, "", DeviceInfo.deviceId(this.context), DeviceInfo.appVersion(this.context)), false);
        }
    }

    @Override
    public CompanyArea findCompanyArea(String id, boolean searchMode) {
        CompanyArea area = null;
        ResponseLogin response = this.getUserData();
        if (response != null) {
            ArrayList<CompanyArea> areas = response.getCompany().getAreas();
            // The linear search stops at the first area whose id equals the argument.
            for (int i = 0; i < areas.size() && area == null; i++) {
                CompanyArea companyArea = areas.get(i);
                if (companyArea.getId().equals(id)) {
                    area = companyArea;
                }
            }

            if (null == area) {
                // Areas missing from the stored company are resolved through AreaJoinPresenter,
                // with this instance as its AreaListener; the result is null when no login is
                // stored.
                area = (new AreaJoinPresenter((Activity) this.context, response, this)).getArea(id,
                        searchMode, false, false, 1550);
            }
        }
        return area;
    }

    @Override
    public void onCoworkerAreaSelected(CompanyArea companyArea, boolean searchMode, Coworker coworker) {

    }

}
