/*
 * Coordinates the main login screen between a LoginView and a LoginModel built in the constructor.
 * handleIntent(Bundle, Uri, String) should run before loadData, since it sets the login-requested
 * flag, the identifier flag, the deep link and the action that loadData and the session check
 * read. Model callbacks such as onLoginResult, onWhatsupLoaded and onNotificationsLoaded update
 * the shared flags and selectedAreaId, which later handlers like onLoginEvent, checkSession and
 * getLaunchTarget consult. loadLoggedInUser rebuilds the UI from the stored login and is reused by
 * restartSession, logout and confirmUserChange.
 */
package login;

import app.ui.base.BaseActivity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import badges.BadgeCounter;

import app.chat.ChatSocket;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import logout.LogoutType;

import db.Credentials;

import events.EventBus;
import events.EventType;

import app.util.DateUtils;
import helpers.DeferredRunner;
import app.util.LocalizedStrings;

import app.profile.AreaRequest;

import java.util.ArrayList;

import com.melnenix.core.metrics.wall.domain.usecases.SendWallMetrics;

import notifications.NotificationHelper;

import org.koin.java.KoinJavaComponent;

import com.google.android.gms.tasks.Task;

import session.SessionChecker;

import share.ShareContent;

import executors.TaskRunner;

import kotlin.coroutines.Continuation;

/**
 * The main screen's presenter; the model calls back through LoginPresenter.
 */
public class LoginViewPresenter implements LoginPresenter {
    private final LoginView view;
    private final LoginModel model;

    /**
     * Set from the "login" extra in handleIntent and cleared by onSessionInvalid.
     * updateLoadingState uses it to decide whether loading and sync start, and it is passed to
     * setRemember.
     */
    private boolean loginRequested;
    /**
     * Becomes true once a whatsup callback arrives, even with a null response, and is reset by
     * onSyncComplete. checkSession and onLoginEvent branch on it.
     */
    private boolean whatsupLoaded;
    /**
     * Both values come from handleIntent and are consumed by the private handleIntent during
     * loadData, where a deep link takes priority over a send action.
     */
    private String deepLinkUri;
    private String action;

    /**
     * Set by the notifications callback; onLoginEvent forces the model's notifications-loaded flag
     * only while this is still false.
     */
    private boolean notificationsLoaded = false;
    /**
     * True when the launch extras carried a non-empty identifier; loadData passes it to
     * checkSession, which then refreshes the SessionChecker before validating.
     */
    private boolean hasIdentifier = false;

    /**
     * onWhatsupLoaded replaces this only with a non-null response, while setWhatsup replaces it
     * unconditionally.
     */
    private ResponseWhatsup whatsup;
    /**
     * Starts empty so that the equals calls in getLaunchTarget work before any id arrives;
     * onTokenReceived and onPasswordSaved overwrite it.
     */
    private String selectedAreaId = "";


    public LoginViewPresenter(LoginView view) {
        this.view = view;
        // The model is built here and immediately given this presenter.
        model = new MainLeftInteractor(view.getContext());
        model.setPresenter(this);
    }


    /**
     * Does nothing when no user is logged in. With a valid session it completes login and shows
     * the main screen; otherwise a retry dialog appears only when the checker says to retry, and
     * nothing is shown when both checks fail.
     */
    private void checkSession(boolean fingerprintRequired) {
        if (model.isLoggedIn()) {
            SessionChecker sessionChecker = new SessionChecker(view.getContext());
            if (fingerprintRequired) {
                sessionChecker.refresh();
            }
            if (sessionChecker.isSessionValid()) {
                model.onLoginCompleted();
                view.showMainScreen();
            } else if (sessionChecker.shouldRetry()) {
                view.showRetryDialog();
            }
        }
    }

    /**
     * Needs user data; it first normalises the stored password, then builds the warning from the
     * expiration date, reformatted from year-month-day order to day/month/year.
     */
    private void showPasswordExpiration() {
        ResponseLogin responseLogin = model.getUserData();
        if (responseLogin == null) {
            return;
        }
        clearSavedPassword();

        if (shouldWarnPassword(responseLogin)) {
            String message = AppUtils.fillPlaceholder((LocalizedStrings.getString("PASSWORD_EXPIRATION_INFO")), DateUtils.formatDate(responseLogin.getPasswordExpiration(), "yyyy-MM-dd", "dd/MM/yyyy"));
            view.showPasswordExpiration(message);
        }
    }

    /**
     * Switches to the company's default language only when the company's existInLanguages check
     * against the available languages fails; otherwise the current language stays.
     */
    private void updateLanguage(ResponseLogin sessionData) {
        if (!sessionData.getCompany().existInLanguages(LocalizedStrings.getAvailableLanguages())) {
            LocalizedStrings.setLanguage(sessionData.getCompany().getDefaultLanguage());
        }
    }

    /**
     * With a login request, loading starts, the password warning is checked and a sync begins;
     * otherwise loading is turned off and the register suggestion may be offered with the flag
     * false.
     */
    private void updateLoadingState() {
        if (loginRequested) {
            model.setLoading(true);
            showPasswordExpiration();
            model.startSync();
        } else {
            model.setLoading(false);
            showSuggestRegister(false);
        }
    }

    // 10080 minutes: one week
    private boolean shouldWarnPassword(ResponseLogin login) {
        // A warning needs three things: an expiration string, isOlderThanMinutes true for its
        // parsed date, and no stored password value.
        return !TextUtils.isEmpty(login.getPasswordExpiration()) && DateUtils.isOlderThanMinutes(10080, DateUtils.parseDate(login.getPasswordExpiration())) && TextUtils.isEmpty(model.getPassword());
    }

    /**
     * Both events are dispatched before the model is asked, so their handlers run even when the
     * suggestion is not shown. The suggestion appears only if the model allows it and neither
     * dispatch returned true.
     */
    private void showSuggestRegister(boolean takeCount) {
        boolean checkWhatsup2 = EventBus.dispatch(EventType.CHECK_WHATSUP, null);
        boolean checkSuggest = EventBus.dispatch(EventType.CHECK_SUGGEST_REGISTER, null);
        if (model.shouldShowSuggest() && !checkWhatsup2 && !checkSuggest) {
            model.showSuggestRegister(takeCount);
        }
    }

    private void resetLoading() {
        view.clearDrawer();
        model.stopLoading();
    }

    private void maybeStartSync() {
        if (view.isDrawerOpen()) {
            model.startAutoSync();
        }
    }

    /**
     * All three company colors go into the theme, but only the primary one is passed to the model.
     */
    private void applyColors(ResponseLogin sessionData) {
        AppUtils.loadThemeColors(sessionData.getCompany().getColor(), sessionData.getCompany().getSecondColor(), sessionData.getCompany().getThirdColor());
        model.applyPrimaryColor(sessionData.getCompany().getColor());
    }

    /**
     * Resolves SendWallMetrics from Koin on every call and invokes it with the flag and the
     * continuation supplied by DeferredRunner.
     */
    private static Object invokeKoin(boolean loginRequested, Continuation c) {
        SendWallMetrics sendWallMetrics = KoinJavaComponent.get(SendWallMetrics.class);
        return sendWallMetrics.invoke(loginRequested, c);
    }
    private static void runDeferred(boolean loginRequested) {
        DeferredRunner.execute(continuation -> invokeKoin(loginRequested, continuation));
    }

    /**
     * Picks one outcome in priority order. A stored deep link is shown as a message; failing that,
     * a send or send-multiple action opens the client unless the model already has a pending
     * share; any other action hides the progress indicator. A send action with a pending share
     * does nothing.
     */
    private void handleIntent() {
        if (!TextUtils.isEmpty(deepLinkUri)) {
            view.showMessage(deepLinkUri);
        } else if (android.content.Intent.ACTION_SEND.equals(action) || android.content.Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (!model.hasPendingShare()) {
                view.openClient(action);
            }
        } else {
            view.hideProgress();
        }
    }

    /**
     * With a stored login, it is saved into the model, shown, themed and reported as a result with
     * both flags true. Notifications are then marked loaded, auto-sync starts if the drawer is
     * open and the avatar is shown. With no stored login, the session is cleared and the main
     * screen shown.
     */
    private void loadLoggedInUser() {
        view.onStartLogin();
        ResponseLogin loginResponse = ResponseLogin.reload(view.getActivity());
        if (loginResponse != null) {
            model.saveLogin(loginResponse);
            view.showAccount(loginResponse);
            AppUtils.loadThemeColors(loginResponse.getCompany().getColor(), loginResponse.getCompany().getSecondColor(), loginResponse.getCompany().getThirdColor());
            view.showUser(loginResponse);
            String sessionToken = model.getToken();
            view.showLoginResult(loginResponse, sessionToken, true, true);
            model.setNotificationsLoaded(true);
            if (view.isDrawerOpen()) {
                model.startAutoSync();
            }
            view.showAvatar(loginResponse.getImage());
        } else {
            model.clearSession();
            view.showMainScreen();
        }
    }

    private void updateNotifications(ArrayList items) {
        // Needs user data present, because its login state is read directly; a state of 1 skips
        // the badge update entirely.
        if (model.getUserData().getLoginState() == 1) {
            return;
        }
        String selectedId = model.getSelectedAreaId();
        // BadgeCounter derives both the unread flag and the count from the items and the selected
        // area id; the same flag both shows the badge and enables the view.
        BadgeCounter counter = new BadgeCounter();
        boolean hasUnread = counter.hasUnread(items, selectedId);
        int count = counter.getCount();
        this.view.showBadge(hasUnread, count);
        this.view.setEnabled(hasUnread);
    }

    private void clearSavedPassword() {
        // Normalises an empty stored password value to the empty string.
        if (DateUtils.isEmptyValue(model.getPassword())) {
            model.savePassword("");
        }
    }

    @Override
    public void onStart() {
        model.clearSelection();
    }

    @Override
    public void handleNotificationType(String type, String id, String deepLinkContentType) {
        // The type string is parsed as an integer, so a non-numeric type throws
        // NumberFormatException. Type 15 shows working hours for the current user and stops. For
        // other types the wall flag is off for 7 and 9, and the job flag is on only for 9; for
        // example type 9 gives wall false and job true, and type 3 gives wall true and job false.
        if (Integer.parseInt(type) == 15) {
            ResponseLogin login = model.getUserData();
            if (login != null) {
                view.showWorkingHours(login);
            }
            return;
        }
        boolean showWall = Integer.parseInt(type) != 7;
        boolean isJob = Integer.parseInt(type) == 9;
        if (isJob) {
            showWall = false;
        }
        // An area id the model cannot resolve leaves the screen unchanged.
        CompanyArea companyArea = model.findCompanyArea(id, showWall);
        if (companyArea != null) {
            view.openArea(companyArea, showWall, isJob, 0);
        }
    }

    @Override
    public void loginWithOpenId(Credentials clientAccount) {
        // Without a client code nothing happens; otherwise the account is retried through
        // onClientSaved with the stored client id.
        ResponseClientCode responseClientCode = model.getClientCode();
        if (responseClientCode != null) {
            onClientSaved(clientAccount, responseClientCode.getClientId());
        }
    }

    @Override
    public void openCompanyArea(CompanyArea area2, boolean b, boolean b2, int position) {
        view.openArea(area2, b, b2, position);
    }

    @Override
    public void restartSession() {
        view.resetUi();
        // The stored login is reloaded before user data is read, so the language update and the
        // account-changed message use the reloaded user; both read that data directly and need it
        // to be non-null.
        loadLoggedInUser();
        ResponseLogin sessionData = model.getUserData();
        updateLanguage(sessionData);
        showPasswordExpiration();
        String message = AppUtils.fillPlaceholder(LocalizedStrings.getString("ACCOUNT_CHANGED_MSG"), sessionData.getFullName());
        view.showAccountChanged(message);
    }

    @Override
    public void checkExperiments(boolean loginRequested) {
        ServerExperiments serverExperiments = ServerExperiments.getInstace(view.getContext());
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // The metrics call starts only when a stored login exists and the experiments report
        // visualizations for its id; the flag travels through TaskRunner and DeferredRunner to the
        // Koin-resolved use case.
        if (login != null && serverExperiments.getVisualizations(login.getId())) {
            TaskRunner backgroundTask = new TaskRunner();
            backgroundTask.execute(() -> runDeferred(loginRequested));
        }
    }

    @Override
    public void loginWithCredentials(Credentials clientAccount) {
        model.storeAccount(clientAccount);
    }


    @Override
    public void openDrawer() {
        view.refreshDrawer();
    }

    @Override
    public ResponseWhatsup getWhatsup() {
        return whatsup;
    }

    @Override
    public void cleanCache() {
        model.resetUserState();
    }

    @Override
    public void handleDeepLink(String clientApi, String clientId, String deepLinkUri) {
        // Builds credentials from the two strings and retries login with the stored client id,
        // doing nothing when there is no client code.
        ResponseClientCode responseClientCode = model.getClientCode();
        if (responseClientCode != null) {
            onClientSaved(new Credentials(clientApi, clientId), responseClientCode.getClientId());
        }
    }

    @Override
    public void refresh() {
        model.refreshWhatsup();
    }

    @Override
    public void loadData() {
        // The loading state is decided from the launch flags before any user data is read. Without
        // user data, the model is told that login failed and nothing else is shown.
        updateLoadingState();

        ResponseLogin sessionData = model.getUserData();
        if (sessionData != null) {
            view.hideLoading5();
            // The session check runs before the rest of the UI is filled in, so the main screen or
            // retry dialog can be raised first.
            checkSession(hasIdentifier);
            view.showEmptyAccount();
            resetLoading();
            applyColors(sessionData);
            view.showToolbar();
            view.showServices(sessionData);
            view.showProfile(sessionData);
            maybeStartSync();
            // The launch deep link or share action is acted on only here, after the drawer,
            // services and profile are set up.
            handleIntent();
            view.applyDecoration(sessionData.getConfig().getDecoration());
            view.refreshMenu();
        } else {
            model.onLoginFailed();
        }
    }

    @Override
    public void onWhatsupLoaded(ResponseWhatsup response, boolean b) {
        // The flag is set even for a null response, so a later checkSession no longer offers the
        // register suggestion.
        whatsupLoaded = true;

        if (response != null) {
            whatsup = response;

            // skipShow is false when the model has a cached whatsup and neither a login request
            // nor the b flag is set. In every other case it takes the view's shouldShowWhatsup
            // answer. For example, cached with both flags false gives false without asking the
            // view, so the working-hours status below is shown.
            boolean skipShow = model.isWhatsupCached() && !loginRequested && !b ? false : view.shouldShowWhatsup(response);
            ResponseWorkingHoursStatus workingHoursStatus = response.getWorkingHoursStatus();
            if (workingHoursStatus != null) {
                model.setWorkingHoursActive(workingHoursStatus.getIntroduction() == 1);
                model.setWorkingHoursConfig(workingHoursStatus.getWorkingHoursConfig());
                // hasWorkingHours is asked only after the active flag and config from this
                // response have been handed to the model.
                boolean hasSchedule = model.hasWorkingHours();
                // The status bar appears only when no interval is set, introduction equals 1 and
                // the model reports a schedule.
                if (workingHoursStatus.getInterval() == null && workingHoursStatus.getIntroduction() == 1 && hasSchedule) {
                    view.showStatusBar();
                }
                view.updateWorkingHours(response.getWorkingHoursStatus());
                if (!skipShow) {
                    view.showWorkingHoursStatus(response.getWorkingHoursStatus());
                }
            }

        }
    }

    @Override
    public void onNotificationsLoaded(ResponseNotifications response, boolean takeCount, String li) {
        // The load counts as done even for a null response; only a non-null one clears shown
        // notifications and updates the count.
        notificationsLoaded = true;
        if (response != null) {
            NotificationHelper.clear();
            view.showNotifCount(response.getCount());
        }
    }

    @Override
    public void onClientSaved(Credentials clientAccount, int clientId) {
        model.retryLogin(clientAccount, clientId);
    }

    @Override
    public void setWhatsup(ResponseWhatsup response) {
        whatsup = response;
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public void onLoginError() {
        model.clearWhatsup();
    }

    @Override
    public void finishLoading() {}

    @Override
    public boolean onLoginEvent(EventType event, boolean suggestVisible) {
        boolean showSuggest = suggestVisible;

        // On LOGIN_FINISH it forces notifications loaded if they never arrived, offers the
        // suggestion if whatsup never arrived, and starts auto-sync when the account is not OK. It
        // then checks password expiry and experiments and reports the suggestion as visible.
        // SUGGEST_REGISTER_CLOSED retries the suggestion, and any other event just returns the
        // given value.
        if (event == EventType.LOGIN_FINISH) {
            if (!notificationsLoaded) {
                model.setNotificationsLoaded(true);
            }
            if (!whatsupLoaded) {
                showSuggestRegister(false);
            }
            if (!model.isAccountOk()) {
                model.startAutoSync();
            }
            showPasswordExpiration();
            checkExperiments(false);
            showSuggest = true;
        } else if (event == EventType.SUGGEST_REGISTER_CLOSED) {
            showSuggestRegister(false);
        }

        return showSuggest;
    }

    @Override
    public ResponseLogin getUserData() {
        return model.getUserData();
    }

    @Override
    public void onLoginResult(ResponseLogin loginResponse, String selectedLogin, String pendingPassword) {
        // Loading is switched on first, and LOGIN_FINISH is dispatched at the end whichever branch
        // runs, even when there is no current user.
        model.setLoading(true);
        ResponseLogin currentLogin = model.getUserData();
        if (currentLogin != null) {
            // The result is applied only when it is non-null, the activity's maintenance handling
            // does not take over, the user id matches and the status is OK. handleMaintenance runs
            // before the id check, so maintenance mode is handled even for another user's result.
            if (loginResponse != null && !((BaseActivity) view.getActivity()).handleMaintenance(loginResponse.getConfig().getMode(), loginResponse.getConfig().getModeMsg(), loginResponse.getConfig().getMenuType()) && currentLogin.getId().equals(loginResponse.getId()) && loginResponse.isStatusOk()) {
                // When the second and third arguments are equal, the result is dropped without
                // showing any error.
                if (!selectedLogin.equals(pendingPassword)) {
                    // The change check compares the current user against the new result before
                    // merging, using the selected area id.
                    boolean areaChanged = currentLogin.hasChangedFrom(loginResponse, selectedAreaId);
                    ResponseLogin response = model.mergeLogin(loginResponse, selectedLogin);
                    ((BaseActivity) view.getActivity()).loadBanners();
                    AppUtils.loadThemeColors(response.getCompany().getColor(), response.getCompany().getSecondColor(), response.getCompany().getThirdColor());
                    view.showUser(response);
                    view.showAccount(response);
                    String sesionToken = model.getToken();
                    view.showLoginResult(response, sesionToken, areaChanged, false);
                    // The chat socket connects only for companies with chat, using the merged
                    // session id and user id.
                    if (response.getCompany().hasChat()) {
                        ChatSocket.connect(view.getActivity(), response.getSessionId(), response.getId());
                    }
                }
            } else {
                // An error is shown only for a missing result or status 0 or -1; other rejected
                // results, such as one for a different user id, pass silently.
                if (loginResponse == null || loginResponse.getStatus() == 0 || loginResponse.getStatus() == -1) {
                    view.onLoginError();
                }
            }
        }
        EventBus.dispatch(EventType.LOGIN_FINISH, null);
    }

    @Override
    public void onTokenReceived(String selectedId) {
        // The selected id is replaced even with an empty value, but only a non-empty one is saved
        // to the model.
        selectedAreaId = selectedId;
        if (!TextUtils.isEmpty(selectedId)) {
            model.saveToken(selectedId);
        }
    }

    @Override
    public void onLogout() {
        model.resetLogin();
    }

    @Override
    public void onSessionInvalid() {
        loginRequested = false;
    }

    @Override
    public void onPasswordSaved(String selectedId) {
        selectedAreaId = selectedId;
    }

    @Override
    public void handleIntent(Bundle extras, Uri data, String action) {
        // Only present extras change the two flags, and only non-null data changes the deep link,
        // so earlier values survive such calls; action is always overwritten, even with null.
        if (extras != null) {
            loginRequested = extras.getBoolean("login", false);
            hasIdentifier = !TextUtils.isEmpty(extras.getString("identifier", ""));
        }
        if (data != null) {
            deepLinkUri = data.toString();
        }
        this.action = action;
    }

    @Override
    public String getCurrentAreaId() {
        return model.getToken();
    }

    @Override
    public String getSelectedId() {
        return selectedAreaId;
    }

    @Override
    public void onSyncComplete() {
        // Clearing the flag makes the next checkSession offer the register suggestion instead of
        // consulting the cached whatsup.
        whatsupLoaded = false;
    }

    @Override
    public void checkSession() {
        // With whatsup loaded, the view is asked about the cached response and its answer is
        // ignored; otherwise the suggestion is offered with the flag true.
        if (whatsupLoaded) {
            if (whatsup != null) {
                view.shouldShowWhatsup(whatsup);
            }
        } else {
            showSuggestRegister(true);
        }
    }

    @Override
    public void logout(ResponseLogin b, LogoutType logoutType) {
        // Stores the given user id, reloads the stored login and resets the UI, then disconnects
        // chat and shows a dialog. Authorization-error and delete-account logouts prefix their own
        // line followed by a blank line; any other type shows only the account-changed text.
        model.saveUserId(b.getId());
        loadLoggedInUser();
        view.resetUi();
        view.hideWelcome();
        updateLanguage(b);
        model.setRemember(loginRequested);
        showSuggestRegister(false);
        ChatSocket.disconnect();
        StringBuilder stringBuilder = new StringBuilder();
        if (logoutType == LogoutType.ERROR_AUTHORIZATION) {
            stringBuilder.append(LocalizedStrings.getString("EXPIRED_SESSION"));
            stringBuilder.append("\n");
            stringBuilder.append("\n");
        } else if (logoutType == LogoutType.DELETE_ACCOUNT) {
            stringBuilder.append(LocalizedStrings.getString("ACCOUNT_SUCCESSFULLY_DELETED"));
            stringBuilder.append("\n");
            stringBuilder.append("\n");
        }
        stringBuilder.append(AppUtils.fillPlaceholder(LocalizedStrings.getString("ACCOUNT_CHANGED_MSG"), b.getFullName()));
        view.showErrorDialog(LocalizedStrings.getString("ACCOUNT_CHANGED"), stringBuilder.toString());
    }

    @Override
    public void ignorePassword() {
        // Storing the expiration string as the password gives shouldWarnPassword a non-empty
        // stored value, so the expiry warning stops showing.
        ResponseLogin login = model.getUserData();
        if (login != null) {
            model.savePassword(login.getPasswordExpiration());
        }
    }

    @Override
    public void onMessageStatus(Credentials clientAccount, int statusOpen) {
        model.setMessageStatus(clientAccount, statusOpen);
    }

    @Override
    public void renewPassword() {
        view.showContent();
    }

    @Override
    public void onSuggestClosed() {
        ResponseNotifications items = model.getNotifications();
        // Badges update only when the model holds notifications.
        if (items != null) {
            updateNotifications(items.getItems());
        }
    }

    @Override
    public void sync() {
        model.setNotificationsLoaded(false);
    }

    @Override
    public void onUserChanged(String li, String pass) {
        ResponseLogin user = model.findLogin(li, pass);
        if (user != null) {
            String message = AppUtils.fillPlaceholder(LocalizedStrings.getString("NOTIFICATION_CHANGE_USER_MSG"), user.getFullName());
            view.showUserChanged(message, user);
        }
    }

    @Override
    public void handleSignIn(Task<GoogleSignInAccount> signInResult) {
        try {
            // Throws ApiException when the task failed.
            GoogleSignInAccount account = signInResult.getResult(ApiException.class);
            ResponseClientCode responseClientCode = model.getClientCode();
            if (responseClientCode != null) {
                view.signInWithGoogle(String.valueOf(responseClientCode.getClientId()), account);
            }
        } catch (ApiException e) {
            // 4: sign-in required, 12500/12501: sign-in failed or cancelled, 7: network error
            if (e.getStatusCode() == 4) {
                ResponseClientCode responseClientCode = model.getClientCode();
                if (responseClientCode != null) {
                    view.showCode(responseClientCode.getClientApi());
                }
                model.resetLogin();
            } else if (e.getStatusCode() == 12500 || e.getStatusCode() == 12501) {
                model.resetLogin();
            } else if (e.getStatusCode() == 7) {
                view.showErrorDialog(LocalizedStrings.getString("ERROR"), LocalizedStrings.getString("CONNECTION_ERROR"));
            }
        }
    }

    @Override
    public void onSessionStart() {
        // Acts only when the launch did not request login: remember is set to false, the welcome
        // is hidden and notifications are marked loaded.
        if (!loginRequested) {
            model.setRemember(loginRequested);
            view.hideWelcome();
            model.setNotificationsLoaded(true);
        }
    }

    @Override
    public AreaRequest getLaunchTarget() {
        // Needs user data present. A multi-section user targets the home area unless the selected
        // id is "-7", and any other user targets the first company area unless it is already
        // selected. For example, "-7" with multiple sections returns null, and so does an empty
        // area list.
        ResponseLogin sessionData = model.getUserData();
        CompanyArea target = null;
        if (sessionData.hasMultipleSections()) {
            if (!selectedAreaId.equals(String.valueOf(-7))) {
                target = AppUtils.createHomeArea(sessionData.getCompany().getHomeIcon());
                return new AreaRequest(target, sessionData);
            }
        } else {
            ArrayList<CompanyArea> areas = sessionData.getCompany().getAreas();
            if (!areas.isEmpty()) {
                CompanyArea firstArea = areas.get(0);
                if (!selectedAreaId.equals(firstArea.getId())) {
                    target = firstArea;
                    return new AreaRequest(target, sessionData);
                }
            }
        }
        return null;
    }

    @Override
    public void openSharedContent(ShareContent postNotification) {
        CompanyArea area = postNotification.getPayload().getCompanyArea();
        // Area id "-2" opens the notification itself. Otherwise the wall flag is false only when a
        // category exists with a type other than 8, an area without a type is looked up by id, and
        // a failed lookup opens nothing.
        if (postNotification.getPayload().getCompanyArea().getId().equals(String.valueOf(-2))) {
            view.openNotification(postNotification);
        } else {
            boolean showWall = (postNotification.getPayload().getCategory() != null && postNotification.getPayload().getCategory().getType() != 8) ? false : true;
            if (TextUtils.isEmpty(area.getType())) {
                area = model.findCompanyArea(area.getId(), showWall);
            }
            if (area != null) {
                view.openArea(area, showWall, false, 0);
            }
        }
    }

    @Override
    public void confirmUserChange(ResponseLogin login) {
        // Does the same reload as logout, but without the UI reset, language update or chat
        // disconnect, and shows the account-changed text through showPasswordMessage instead of a
        // dialog.
        model.saveUserId(login.getId());
        loadLoggedInUser();
        model.setRemember(loginRequested);
        String message = AppUtils.fillPlaceholder(LocalizedStrings.getString("ACCOUNT_CHANGED_MSG"), login.getFullName());
        view.showPasswordMessage(message);
    }
}
