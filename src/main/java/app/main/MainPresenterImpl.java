/*
 * Coordinates the main screen: it loads the cached login at construction, decides on start which
 * startup steps to run, and turns interactor results into view updates. Boolean flags record
 * whether the intent asked for login and whether alerts and whatsup have arrived, so a
 * LOGIN_FINISH event re-requests only what is still missing. Persistent state lives behind the
 * interactor; this class keeps only per-screen fields.
 */
package app.main;

import filters.CategoryFilter;

import app.ui.base.BaseActivity;
import app.util.DateUtils;
import app.util.LocalizedStrings;

import biometric.BiometricChecker;

import notifications.NotificationHelper;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.TabMain;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import db.Credentials;

import events.EventBus;
import events.EventType;

import java.util.ArrayList;

public class MainPresenterImpl implements MainPresenter {

    private MainView view;
    private MainInteractor interactor;
    /**
     * Set from the intent's login extra; when true, whatsup is shown even with fingerprint login
     * on, and onResume does nothing.
     */
    private boolean loginRequested = false;
    /**
     * Both loaded flags become true even when a failure delivers null data, so onLoginEvent does
     * not retry them; onLoginSuccess resets alertsLoaded for a new session.
     */
    private boolean whatsupLoaded = false;
    private boolean alertsLoaded = false;
    private ResponseWhatsup whatsup;
    private String token = "";
    /**
     * Login snapshot held by this screen; it may be null until a login is stored, and hasTab and
     * hasMenuTypeTwo require it to be non-null.
     */
    private ResponseLogin loginData;
    private String uriString;
    private String intentAction;


    public MainPresenterImpl(MainView view) {
        this.view = view;
        // The interactor casts this context to BaseActivity, so the view must supply one.
        this.interactor = new MainSchedulerInteractor(view.getContext());
        this.interactor.attachPresenter(this);
        this.loginData = this.interactor.getUserData();
    }

    @Override
    public void loginWithBasic() {
        this.interactor.requestBasicLogin();
    }

    @Override
    public void onWhatsupLoaded(ResponseWhatsup data, boolean forceShow) {
        this.whatsupLoaded = true;
        if (data != null) {
            this.whatsup = data;
            // Shown when fingerprint login is off, when the intent asked for login, or when the
            // caller forces it; otherwise the data is only kept.
            if (!this.interactor.isFingerprintEnabled() || this.loginRequested || forceShow) {
                this.view.showWhatsup(data);
            }
        }

    }

    @Override
    public void onAlertsLoaded(ResponseNotifications data, boolean showCache, String previousAlerts) {
        this.alertsLoaded = true;
        if (data != null) {
            NotificationHelper.clear();
            this.view.showBadgeCount(data.getUnreadCount());
        }
    }

    private void maybeRefreshPush() {
        if (this.view.isUserLoggedIn()) {
            this.interactor.refreshPushToken();
        }

    }

    @Override
    public void loginAsClient(Credentials credentials, int menuType) {
        this.interactor.requestClientLogin(credentials, menuType);
    }

    private void applyTheme(ResponseLogin loginData) {
        AppUtils.loadThemeColors(loginData.getCompany().getColor(), loginData.getCompany().getSecondColor(), loginData.getCompany().getThirdColor());
    }

    @Override
    public void setWhatsup(ResponseWhatsup data) {
        this.whatsup = data;
    }

    @Override
    public void errorService(HappyException exception) {
        this.view.errorService(exception);
    }

    @Override
    public void resetPushSettings() {
        this.interactor.clearPushSettings();
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public boolean onLoginEvent(EventType type, boolean shouldWait) {
        if (type == EventType.LOGIN_FINISH) {
            // The incoming value is overwritten, so LOGIN_FINISH always returns true; other event
            // types return the caller's value unchanged.
            shouldWait = true;
            if (!this.alertsLoaded) {
                this.interactor.requestAlerts(true);
            }

            if (!this.whatsupLoaded) {
                this.checkWhatsup(false);
            }

            // The interactor tracks this in memory, so a new interactor instance sends the push
            // token again on its first LOGIN_FINISH.
            if (!this.interactor.isPushSettingsDone()) {
                this.interactor.refreshPushToken();
            }

            this.showPasswordWarning();
        }

        return shouldWait;
    }

    @Override
    public ResponseLogin getUserData() {
        return this.interactor.getUserData();
    }

    @Override
    public void onLoginSuccess(ResponseLogin loginData, String sessionToken, String oldSessionToken) {
        // Set first so that the do_login checks in requestAlerts and refreshPushToken pass once
        // LOGIN_FINISH is handled.
        this.interactor.setLoginPending(true);
        // A true return from handleMaintenance skips everything except the final event; the
        // activity must be a BaseActivity.
        if (loginData != null && !((BaseActivity) this.view.getActivity()).handleMaintenance(loginData.getConfig().getMode(), loginData.getConfig().getModeMsg(), loginData.getConfig().getMenuType())) {
            // Data is stored only for status 1 and a changed token. For example, a connection
            // failure replays the cached login with both tokens empty, so the equal tokens skip
            // storage and only the event fires.
            if (loginData.getStatus() == 1 && !sessionToken.equals(oldSessionToken)) {
                this.interactor.storeLogin(loginData, sessionToken);
                ((BaseActivity) this.view.getActivity()).loadBanners();
                AppUtils.loadThemeColors(loginData.getCompany().getColor(), loginData.getCompany().getSecondColor(), loginData.getCompany().getThirdColor());
                this.view.updateLoginData(loginData);
                // The first stored login has no earlier snapshot to compare against, so tabs are
                // rebuilt only when a known tab list changes.
                if (this.loginData != null && !loginData.getConfig().getListTabs().equals(this.loginData.getConfig().getListTabs())) {
                    this.view.showUser(loginData);
                    this.view.refreshTabs();
                }

                // Clearing this lets the next LOGIN_FINISH request alerts again for the new
                // session.
                this.alertsLoaded = false;
                this.loginData = loginData;
            }
        }

        // Reached on every path, including null data and maintenance mode.
        EventBus.consume(EventType.LOGIN_FINISH, null);
    }

    @Override
    public void saveToken(String sessionToken) {
        this.token = sessionToken;
        // An empty token still replaces the field but is not persisted.
        if (!TextUtils.isEmpty(sessionToken)) {
            this.interactor.saveSessionId(sessionToken);
        }

    }

    @Override
    public void logout() {
        this.interactor.clearCache();
    }

    @Override
    public void resetLoginFlag() {
        this.loginRequested = false;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void handleIntent(Bundle extras, Uri linkUri, String action) {
        // Null extras keep the previous login flag and a null link keeps the previous link, while
        // the action is always replaced, even by null.
        if (extras != null) {
            this.loginRequested = extras.getBoolean("login", false);
        }

        if (linkUri != null) {
            this.uriString = linkUri.toString();
        }

        this.intentAction = action;
    }

    @Override
    public boolean hasTab(int tabType) {
        for (TabMain current : this.loginData.getConfig().getListTabs()) {
            if (tabType == current.getType()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void resetWhatsupFlag() {
        this.whatsupLoaded = false;
    }

    @Override
    public boolean hasMenuTypeTwo() {
        return this.loginData.getConfig().getMenuType() == 2;
    }

    @Override
    public void savePasswordExpiration() {
        // Copies the server's expiration date into the per-user store; isPasswordExpiring stays
        // false while that stored value is non-empty.
        ResponseLogin currentLogin = this.interactor.getUserData();
        if (currentLogin != null) {
            this.interactor.setPasswordExpiration(currentLogin.getPasswordExpiration());
        }

    }

    private void updateSessionTabs(ArrayList tabs) {
        // Skips when the stored login state is 1. getUserData must be non-null here, which
        // loadAlerts guarantees because getAlerts returns null when no user is stored.
        if (this.interactor.getUserData().getLoginState() == 1) {
            return;
        }

        String savedCategory = this.interactor.getStoredUserKey();
        CategoryFilter filter = new CategoryFilter();
        boolean enable = filter.apply(tabs, savedCategory);
        int count = filter.getCount();
        this.view.showCounters(enable, count);
        this.view.setTabsEnabled(enable);
    }

    private void clearPasswordExpiration() {
        // Turns a value that DateUtils.isBlank reports as blank into an empty string, so the
        // TextUtils.isEmpty check in isPasswordExpiring treats it as unset.
        if (DateUtils.isBlank(this.interactor.getPasswordExpiration())) {
            this.interactor.setPasswordExpiration("");
        }

    }

    private void openInitialScreen() {
        // Order of priority: a deep link wins; any action other than the two share actions opens
        // the default screen; a share action is handled only if the interactor has not marked the
        // intent consumed, and otherwise nothing opens.
        if (!TextUtils.isEmpty(this.uriString)) {
            this.view.openDeepLink(this.uriString);
        } else if (!"android.intent.action.SEND".equals(this.intentAction) && !"android.intent.action.SEND_MULTIPLE".equals(this.intentAction)) {
            this.view.showDefaultScreen();
        } else if (!this.interactor.isIntentConsumed()) {
            this.view.handleShare(this.intentAction);
        }

    }

    private void checkFingerprint() {
        // Runs only when the server experiment asks for a cache clean. Enrolled fingerprints clear
        // the saved client credentials before the fingerprint login; without them, the generic
        // biometric prompt is tried.
        if (this.interactor.shouldCleanCache()) {
            BiometricChecker checker = new BiometricChecker(this.view.getContext());
            if (checker.hasEnrolledFingerprints()) {
                this.interactor.clearClientCredentials();
                this.view.showFingerprintLogin();
            } else if (checker.canUseBiometric()) {
                this.view.showBiometricPrompt();
            }
        }

    }

    private void checkWhatsup(boolean bypassFilter) {
        // Both consume calls run on every call, before the condition, so neither is skipped by
        // short-circuiting. A true result from either one, or a false do_login flag, suppresses
        // the request.
        boolean ignoreWhatsup = EventBus.consume(EventType.CHECK_WHATSUP, null);
        boolean ignoreSuggest = EventBus.consume(EventType.CHECK_SUGGEST_REGISTER, null);
        if (this.interactor.isLoginPending() && !ignoreWhatsup && !ignoreSuggest) {
            this.interactor.requestWhatsup(bypassFilter);
        }

    }

    @Override
    public void openMain() {
        this.view.showHome();
    }

    // 10080 minutes = one week
    private boolean isPasswordExpiring(ResponseLogin data) {
        // True only when the server sent an expiration date within that window, as judged by
        // DateUtils, and nothing is stored yet under the per-user password_expiration key.
        return !TextUtils.isEmpty(data.getPasswordExpiration()) && DateUtils.isWithinMinutes(10080, DateUtils.parseDate(data.getPasswordExpiration())) && TextUtils.isEmpty(this.interactor.getPasswordExpiration());
    }

    private void showPasswordWarning() {
        ResponseLogin currentLogin = this.interactor.getUserData();
        if (currentLogin != null) {
            this.clearPasswordExpiration();
            if (this.isPasswordExpiring(currentLogin)) {
                String raw = LocalizedStrings.getString("PASSWORD_EXPIRATION_INFO");
                // The server date in yyyy-MM-dd form is reformatted to dd/MM/yyyy before it fills
                // the localized placeholder.
                String formatted = AppUtils.fillPlaceholder(raw, DateUtils.formatDate(currentLogin.getPasswordExpiration(), "yyyy-MM-dd", "dd/MM/yyyy"));
                this.view.showPasswordExpiration(formatted);
            }
        }

    }

    @Override
    public void loadAlerts() {
        ResponseNotifications cached = this.interactor.getAlerts();
        if (cached != null) {
            this.updateSessionTabs(cached.getItems());
        }

    }

    @Override
    public void loginWithPublic() {
        this.interactor.requestPublicLogin();
    }

    @Override
    public void start() {
        // Runs first so that the do_login flag matches the intent before any request that checks
        // it.
        this.checkLoginFlow();
        // With no cached login, only the settings are refreshed and no UI step runs.
        if (this.loginData == null) {
            this.interactor.refreshSettings();
        } else {
            this.view.showStartup();
            this.checkFingerprint();
            this.checkWhatsup(false);
            this.view.hideLoading();
            this.applyTheme(this.loginData);
            this.view.showMenu();
            this.view.showUser(this.loginData);
            this.maybeRefreshPush();
            this.openInitialScreen();
        }

    }

    private void checkLoginFlow() {
        if (this.loginRequested) {
            this.interactor.setLoginPending(true);
            this.showPasswordWarning();
        } else {
            this.interactor.setLoginPending(false);
            this.checkWhatsup(false);
        }

    }

    @Override
    public void forceAlertsRefresh() {
        this.interactor.requestAlerts(true);
    }

    @Override
    public void onResume() {
        if (!this.loginRequested) {
            // Always passes false, since this branch runs only when loginRequested is false.
            this.interactor.setPushEnabled(this.loginRequested);
            this.interactor.requestAlerts(true);
            this.view.showOnboarding();
        }

    }
}
