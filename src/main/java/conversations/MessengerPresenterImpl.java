/*
 * Adapts the shared main-screen presenter to the conversations screen in both directions. Calls on
 * MessengerPresenter forward one to one to MainPresenter methods, and MainPresenterImpl talks back
 * only through ViewAdapter, which turns each MainView callback into a MessengerView call. The one
 * value kept here is areaId, which getGroupId returns.
 */
package conversations;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.main.MainPresenter;
import app.main.MainPresenterImpl;
import app.main.MainView;
import app.util.LocalizedStrings;
import db.Credentials;
import events.EventType;

/**
 * The main-screen presenter (MainPresenterImpl: login refresh, alerts, what's up, push token,
 * intent routing) driving the conversations screen; MessengerView takes the MainView calls under
 * its own names.
 */
public class MessengerPresenterImpl implements MessengerPresenter {
    /**
     * Built once in the constructor and never replaced; every call below forwards to it.
     */
    private final MainPresenter presenter;
    /**
     * Starts as "", so getGroupId returns an empty string until setAreaId runs.
     */
    private String areaId = "";

    public MessengerPresenterImpl(MessengerView view) {
        // The presenter never sees the view itself, only this adapter, so changing how a MainView
        // callback reaches the screen means changing ViewAdapter.
        this.presenter = new MainPresenterImpl(new ViewAdapter(view));
    }

    @Override
    public void handleIntent(Bundle extras, Uri data, String action) {
        presenter.handleIntent(extras, data, action);
    }

    @Override
    public void start() {
        presenter.start();
    }

    @Override
    public ResponseLogin getUserData() {
        return presenter.getUserData();
    }

    @Override
    public void onViewStarted() {
        presenter.resetLoginFlag();
    }

    @Override
    public boolean onNotification(EventType type, boolean consumed) {
        return presenter.onLoginEvent(type, consumed);
    }

    @Override
    public void handleWhatsup(ResponseWhatsup data) {
        presenter.setWhatsup(data);
    }

    @Override
    public void handleDialogAction(Credentials credentials, int menuType) {
        presenter.loginAsClient(credentials, menuType);
    }

    @Override
    public boolean isTabHidden(int tabType) {
        return presenter.hasTab(tabType);
    }

    @Override
    public boolean isPersonalGroupVisible() {
        return presenter.hasMenuTypeTwo();
    }

    @Override
    public void setQuery(String query) {
        presenter.setToken(query);
    }

    @Override
    public void setAreaId(String areaId) {
        // Stored before saveToken is called, so getGroupId answers from this field without asking
        // the presenter.
        this.areaId = areaId;
        presenter.saveToken(areaId);
    }

    @Override
    public String getGroupId() {
        return areaId;
    }

    @Override
    public void refresh() {
        presenter.loginWithBasic();
    }

    @Override
    public void loadData() {
        presenter.forceAlertsRefresh();
    }

    @Override
    public void loadConversations() {
        presenter.onResume();
    }

    @Override
    public void updateSession() {
        presenter.loadAlerts();
    }

    @Override
    public void clearCache() {
        presenter.logout();
    }

    /**
     * Static, so it holds only the view and no reference to the presenter that owns it.
     */
    private static final class ViewAdapter implements MainView {
        private final MessengerView view;

        ViewAdapter(MessengerView view) {
            this.view = view;
        }

        /**
         * getContext and getActivity both return the view's activity.
         */
        @Override
        public Activity getContext() {
            return view.getActivity();
        }

        @Override
        public Activity getActivity() {
            return view.getActivity();
        }

        @Override
        public void finishLoading() {
            view.finishLoading();
        }

        /**
         * Has no effect: MainView requests to enable or disable tabs change nothing on this
         * screen.
         */
        @Override
        public void setTabsEnabled(boolean enabled) {
        }

        @Override
        public void openDeepLink(String url) {
            view.openUniversalLink(url);
        }

        @Override
        public void updateLoginData(ResponseLogin loginData) {
            // The status bar color is applied before the view handles the updated session.
            view.applyStatusBarColor();
            view.onSessionUpdated();
        }

        @Override
        public void refreshTabs() {
            // refreshTabs, showBadgeCount, showCounters and showHome all rebuild the options menu;
            // the count and flag they receive are not passed to the view.
            view.refreshOptionsMenu();
        }

        @Override
        public void handleShare(String action) {
            view.openShare(action);
        }

        @Override
        public void showWhatsup(ResponseWhatsup data) {
            view.showWhatsupDialog(data);
        }

        @Override
        public void showUser(ResponseLogin loginData) {
            view.setupTabs(loginData);
        }

        @Override
        public void showBadgeCount(int count) {
            view.refreshOptionsMenu();
        }

        @Override
        public void showFingerprintLogin() {
            view.redirectToLogin();
        }

        /**
         * showMenu and updateLoginData both apply the status bar color.
         */
        @Override
        public void showMenu() {
            view.applyStatusBarColor();
        }

        @Override
        public void errorService(HappyException exception) {
            view.errorService(exception);
        }

        /**
         * The dialog title is the "PASSWORD_EXPIRATION" translation; the presenter's message is
         * the body.
         */
        @Override
        public void showPasswordExpiration(String message) {
            view.showAlert(LocalizedStrings.get("PASSWORD_EXPIRATION"), message);
        }

        @Override
        public void showCounters(boolean showFilters, int count) {
            view.refreshOptionsMenu();
        }

        @Override
        public void showBiometricPrompt() {
            view.showCleanCacheDialog();
        }

        @Override
        public void hideLoading() {
            view.cancelNotifications();
        }

        @Override
        public void showStartup() {
            view.registerLifecycle();
        }

        @Override
        public boolean isUserLoggedIn() {
            return view.checkPlayServices();
        }

        @Override
        public void showDefaultScreen() {
            view.handleIntentExtras();
        }

        /**
         * showOnboarding and updateLoginData both end in onSessionUpdated.
         */
        @Override
        public void showOnboarding() {
            view.onSessionUpdated();
        }

        @Override
        public void showHome() {
            view.refreshOptionsMenu();
        }
    }
}
