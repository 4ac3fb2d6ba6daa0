/*
 * Runs the schedule screen as a thin view that a MainPresenterImpl drives through MainView
 * callbacks, with a UserPresenter holding login data and counters. onCreate passes the launch
 * intent to the presenter and then starts it. The presenter answers through callbacks such as
 * showUser, which may build the TabController and then calls showSection, and showFragment, which
 * swaps the content frame only after showStartup has set the foreground flag. The options menu
 * follows whichever fragment was last passed to showFragment, and refreshTabs invalidates the menu
 * so it is rebuilt. Shared content is sent to ShareActivity through the launcher, and a matching
 * result forwards it to WallActivity.
 */
package com.valtevel.brasarex.ui.main.scheduler;

import app.ui.base.ActivityCallbacks;
import app.ui.base.BaseActivity;

import databinding.MainSchedulerBinding;

import whatsup.SchedulerListener;
import whatsup.WhatsupHelper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AppPreferences;

import share.ShareContent;

import app.main.MainPresenter;
import app.main.MainPresenterImpl;
import app.main.MainView;

import app.util.AppLifecycleListener;
import app.util.LocalizedStrings;
import app.util.Logger;

import callbacks.WorkingHoursDetailListener;

import com.google.android.gms.common.GoogleApiAvailability;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.notifications.NotificationsActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.ui.working_hours.wh_settings.WorkingHoursSettingsActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import db.Credentials;

import dialogs.DialogUtils;

import tabs.ItemClickListener;
import tabs.TabHelper;

import toolbar.ChatToolbar;

import app.login2.GoogleLoginPresenter;
import app.callback.LoadingView;

import events.ChatEventListener;
import events.EventType;

import app.login.callback.LoginCallback;

import authflow.LoginAuthRequest;

import logout.LogoutType;

import navigation.TabController;

import schedule.SchedulerView;

import user.UserPresenter;

import sections.LoginSection;
import sections.ProfileHost;
import sections.Section;

import workinghours.WorkingHoursFragment;

import notifications.NotificationHelper;
import notifications.NotificationListener;

public class MainSchedulerActivity extends BaseActivity implements MainView, WorkingHoursDetailListener, ProfileHost,
        SchedulerView, ActivityCallbacks, ItemClickListener, ChatEventListener, SchedulerListener, NotificationListener {

    /**
     * Log tag for the unsupported-device warning in isUserLoggedIn.
     */
    private final String tag = "MainScheduler";

    /**
     * Built in onCreate; showDefaultScreen hands it the launch intent's extras.
     */
    private TabHelper tabHelper;
    private MainPresenter presenter;
    /**
     * Receives login data, counters and reset or clear requests forwarded from the presenter
     * callbacks.
     */
    private UserPresenter userPresenter;
    private MainSchedulerBinding binding;
    /**
     * Created lazily by getProgressDialog, so read it through that method rather than directly.
     */
    private ChatToolbar progressDialog;
    private Menu optionsMenu;
    /**
     * Last fragment passed to showFragment, kept even when it was not displayed;
     * onPrepareOptionsMenu bases item visibility on it.
     */
    private Fragment currentFragment;

    /**
     * Stays null until showUser finds a config with tabs, so every use below checks for null
     * first.
     */
    private TabController tabsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = MainSchedulerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The presenter must exist before the intent is handed over and before userPresenter is
        // built from presenter.getUserData().
        this.presenter = new MainPresenterImpl(this);
        if (getIntent() != null)
            this.presenter.handleIntent(getIntent().getExtras(), getIntent().getData(), getIntent().getAction());
        setSupportActionBar(binding.toolbar);
        setupToolbar(LocalizedStrings.get("SCHEDULE_REGISTRY"));
        this.tabHelper = new TabHelper(this, this, false);
        this.userPresenter = new UserPresenter(this, presenter.getUserData(), this);
        // Started last so that callbacks it fires, such as showUser or showDefaultScreen, find
        // tabHelper, userPresenter and the toolbar already set up.
        presenter.start();
    }

    //region Public methods

    public void setupToolbar(String title) {
        // Re-attaches the toolbar on each call; the title set is always the localized
        // SCHEDULE_REGISTRY string.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(LocalizedStrings.get("SCHEDULE_REGISTRY"));
    }

    public CompanyArea getCurrentArea() {
        // Builds a fresh area on each call; showUser passes it to the TabController.
        return AppUtils.createScheduleArea();
    }
    //endregion

    //region Activity methods

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        this.optionsMenu = menu;
        inflater.inflate(R.menu.menu_drawer, menu);
        // Titles come from LocalizedStrings at runtime, replacing the titles in the menu resource.
        menu.findItem(R.id.notifications_option).setTitle(LocalizedStrings.get("NOTIFICATIONS"));
        menu.findItem(R.id.menu_profile_perfil).setTitle(LocalizedStrings.get("MY_PROFILE"));
        menu.findItem(R.id.menu_profile_working_hours).setTitle(LocalizedStrings.get("SETTINGS"));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in showStartup and onStart.
        AppLifecycleListener.unregister(this);
        NotificationHelper.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each of the three items opens its own screen and returns true to consume the click;
        // getActivity returns this activity.
        if (item.getItemId() == R.id.notifications_option) {
            if (getActivity() != null)
                getActivity().startActivity(new Intent(getActivity(), NotificationsActivity.class));
            return true;
        }

        if (item.getItemId() == R.id.menu_profile_perfil) {
            if (getActivity() != null)
                getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class));
            return true;
        }

        if (item.getItemId() == R.id.menu_profile_working_hours) {
            if (getActivity() != null)
                getActivity().startActivity(new Intent(getActivity(), WorkingHoursSettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notificationsItem = menu.findItem(R.id.notifications_option);
        MenuItem profileItem = menu.findItem(R.id.menu_profile_perfil);
        MenuItem settingsItem = menu.findItem(R.id.menu_profile_working_hours);

        // The three items are shown only over the working-hours fragment, and on any other
        // fragment all three are hidden.
        if (currentFragment instanceof WorkingHoursFragment) {
            // Tint and visibility are applied only when the item has an icon. For example, if the
            // presenter reports tab 3, the notifications item is hidden, and if it reports tab 2,
            // the profile item is hidden.
            if (notificationsItem != null && notificationsItem.getIcon() != null) {
                notificationsItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                notificationsItem.setVisible(!presenter.hasTab(3));
            }
            if (profileItem != null && profileItem.getIcon() != null) {
                profileItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                profileItem.setVisible(!presenter.hasTab(2));
            }
            if (settingsItem != null && settingsItem.getIcon() != null) {
                settingsItem.getIcon().setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                // The settings item depends on presenter.hasMenuTypeTwo() instead of a tab check.
                settingsItem.setVisible(presenter.hasMenuTypeTwo());
            }
        } else {
            if (notificationsItem != null)
                notificationsItem.setVisible(false);
            if (profileItem != null)
                profileItem.setVisible(false);
            if (settingsItem != null)
                settingsItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroy.
        NotificationHelper.register(this);
        // Resets the presenter's login flag each time the activity becomes visible.
        presenter.resetLoginFlag();
    }
    //endregion

    //region UI method overrides

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showHome() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMenu() {
        setStatusBarColor(AppUtils.accentColor);
    }

    @Override
    public void showAlertDialog(String title, String message, String buttonTitle) {

    }

    @Override
    public void hideLoading() {
        // Cancels every notification this app has posted in the status bar.
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void showPasswordExpiration(String message) {
        // "Renew" calls presenter.openMain and "No" calls presenter.savePasswordExpiration,
        // through the listeners further down.
        DialogUtils.showChoiceDialog(this, LocalizedStrings.get("PASSWORD_EXPIRATION"), message,
                LocalizedStrings.get("RENEW"), LocalizedStrings.get("NO"),
                this::onPasswordRenewClick, this::onPasswordSkipClick);
    }

    @Override
    public void showBiometricPrompt() {
        // The message placeholder is filled with the schedule string resource; confirming calls
        // onCleanCacheClick, which logs out.
        DialogUtils.showConfirmDialog(this, LocalizedStrings.get("WARNING"),
                AppUtils.fillPlaceholder(LocalizedStrings.get("MSG_CLEAN_DATA"),
                    getResources().getString(R.string.schedule)), LocalizedStrings.get("CLEAN_CACHE"),
                LocalizedStrings.get("CONTINUE"), this::onCleanCacheClick);
    }

    @Override
    public boolean isUserLoggedIn() {
        // Google Play services availability check
        final GoogleApiAvailability googlePlayServicesManager = GoogleApiAvailability.getInstance();
        // Returns true only when Play services report success (0).
        final int googlePlayServicesAvailability = googlePlayServicesManager.isGooglePlayServicesAvailable(this);
        if (googlePlayServicesAvailability != 0) {
            // If the error can be resolved by the user, the activity stays open; otherwise it
            // finishes. In both cases the method returns false.
            if (!googlePlayServicesManager.isUserResolvableError(googlePlayServicesAvailability)) {
                Logger.warn(tag, "This device is not supported.");
                finish();
            }
            return false;
        }

        return true;
    }

    @Override
    public void onTabSelected(GoogleLoginPresenter presenter) {

    }

    @Override
    public void showBadgeCount(int count) {
        if (tabsView != null)
            tabsView.setBadgeCount(count);
    }

    @Override
    public void refreshData() {
        // Pull to refresh uses loginWithPublic, while this reload path uses loginWithBasic.
        presenter.loginWithBasic();
    }

    @Override
    public void updateLoginData(ResponseLogin user) {
        setStatusBarColor(AppUtils.accentColor);
        this.userPresenter.setLoginData(user);
    }

    @Override
    public LoadingView getLoadingView() {
        return null;
    }

    @Override
    public void onPullRefresh() {
        presenter.loginWithPublic();
    }

    @Override
    public void showSection(Section section) {
        CompanyArea area = section.getArea();
        // The stored token is cleared before each section switch and saved again only when the
        // section has an area, so a section without an area leaves it empty.
        this.presenter.setToken("");
        if (area != null)
            this.presenter.saveToken(area.getId());
        if (tabsView != null)
            tabsView.setSection(section);
        // Attached last, after the token and the tab controller reflect the new section.
        section.attach(this, this);
    }

    @Override
    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    @Override
    public void loadData() {
        this.presenter.resetPushSettings();
    }

    @Override
    public void finishLoading() {
        hideLoading5();
    }

    @Override
    public void openDeepLink(String deepLink) {
        // Resolves the link against a fixed base address and lets UniversalLink start the matching
        // screen from this activity.
        new UniversalLink("https://tenant.example", deepLink).redirection(this);
    }

    @Override
    public void onLoginLoaded(ResponseLogin data, LogoutType type) {

    }

    @Override
    public WorkingHoursDetailListener getSchedulerView() {
        return this;
    }

    @Override
    public void onWorkingHoursLoaded(ResponseWorkingHoursStatus status) {

    }

    @Override
    public void onWorkingHoursUpdated(ResponseWorkingHoursStatus status) {

    }

    @Override
    public void onWorkingHoursStatusReceived(ResponseWorkingHoursStatus status) {

    }

    @Override
    public void refreshTabs() {
        // Makes the framework call onPrepareOptionsMenu again, so item visibility follows the
        // current fragment.
        invalidateOptionsMenu();
    }

    @Override
    public void setTabsEnabled(boolean isEnabled) {
        if (tabsView != null) this.tabsView.setEnabled(isEnabled);
    }

    @Override
    public void startScreen(Class activityClass, Bundle extras) {
        Intent intent = new Intent(this, activityClass);
        // Extras are optional; with null extras the screen starts from a bare intent.
        if (extras != null)
            intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void showWhatsup(ResponseWhatsup data) {
        new WhatsupHelper(this).show(data, this);
    }

    @Override
    public void handleShare(String action) {
        // Nothing happens unless the launching intent has extras.
        if (getIntent().getExtras() != null) {
            Intent newIntent = new Intent(this, ShareActivity.class);
            newIntent.setAction(action);
            // share_type is copied on its own and then again with all extras, so the new intent
            // carries every original extra.
            newIntent.putExtra("share_type", getIntent().getExtras().getString("share_type"));
            newIntent.putExtras(getIntent().getExtras());
            // The result arrives in handleActivityResult through the base activity's launcher.
            launcher.launch(newIntent, this::handleActivityResult);
        }
    }

    @Override
    public void showCounters(boolean hasUnreadNotifications, int messageCounter) {
        userPresenter.updateCounters(hasUnreadNotifications, messageCounter);
    }

    @Override
    public void showDefaultScreen() {
        Bundle extras = getIntent().getExtras();
        // Without extras on the launch intent, the tab helper is left untouched.
        if (extras != null) tabHelper.applyExtras(extras);
    }

    @Override
    public void onItemClick(Credentials item, int position) {
        // The clicked credentials and their list position go to the presenter to log in as that
        // client.
        presenter.loginAsClient(item, position);
    }

    @Override
    public void onItemSelected(Credentials item, int position) {

    }

    @Override
    public View.OnClickListener getAreaClickListener(CompanyArea area) {
        return null;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public void onMessageShown(String message) {

    }
    //endregion

    //region Overrides

    @Override
    public ChatToolbar.AreaSelectListener getNavigationHelper() {
        return null;
    }

    @Override
    public ShareContent getShareContent() {
        return null;
    }

    @Override
    public void handleActivityResultCode(int requestCode, Intent data) {
        // Only request code 149 with result data is handled; a non-empty post_condition extra is
        // shown in a warning alert, and anything else is ignored.
        if (requestCode == 149 && data != null) {
            String postCondition = data.getStringExtra("post_condition");
            if (!TextUtils.isEmpty(postCondition))
                DialogUtils.showAlert(this, LocalizedStrings.get("WARNING"), postCondition);
        }
    }

    @Override
    public boolean handleNotification(EventType type, Bundle bundle) {
        // The base activity handles the event first, and its result goes to the presenter, whose
        // answer is what this method returns.
        boolean handled = super.handleNotification(type, bundle);
        return presenter.onLoginEvent(type, handled);
    }

    @Override
    public void onReload() {
        this.presenter.forceAlertsRefresh();
    }

    @Override
    public ChatToolbar getProgressDialog() {
        // First call creates the toolbar with this activity as context; later calls return the
        // same instance.
        if (progressDialog == null) progressDialog = new ChatToolbar(getContext());
        return progressDialog;
    }

    @Override
    public void onWhatsupLoaded(ResponseWhatsup data) {
        presenter.setWhatsup(data);
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public void resetTabs() {
        // Clears the presenter's whatsup flag and the user presenter's state together.
        presenter.resetWhatsupFlag();
        userPresenter.clear();
    }

    @Override
    public void onEmptyData() {
        // An empty result triggers an alerts load through the presenter.
        presenter.loadAlerts();
    }

    @Override
    public void onDataUpdated(final LoginAuthRequest request) {

    }

    @Override
    public void showFingerprintLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP with NEW_TASK starts login at the root of a task, and the finish call removes
        // this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onNothingToShow() {

    }

    @Override
    public LoginCallback getSchedulerEntry() {
        return null;
    }

    @Override
    public void showStartup() {
        // Registers this activity for app lifecycle events; onDestroy removes it.
        AppLifecycleListener.register(this, this);
        // showFragment displays nothing until this flag is true.
        foreground = true;
    }

    @Override
    public void showOnboarding() {
        userPresenter.reset();
    }

    @Override
    public void showUser(ResponseLogin data) {
        // A tab controller is built only when the login config has a non-empty tab list. Otherwise
        // the section is shown directly and the menu is rebuilt.
        if (data.getConfig() != null && !data.getConfig().getListTabs().isEmpty()) {
            RelativeLayout layout = binding.getRoot();
            layout.getParent();
            if (data.getConfig() != null) {
                // The controller is built on the root layout with the schedule area from
                // getCurrentArea, and it must exist before showSection so the section can be
                // passed to it.
                this.tabsView = new TabController(this, layout, data.getConfig(), getCurrentArea(), true);
                showSection(new LoginSection(data));
            }
        } else {
            showSection(new LoginSection(data));
            invalidateOptionsMenu();
        }
    }

    @Override
    public void applyFilter(String filter) {
        // The filter text becomes the loading message shown by showLoading.
        setLoadingMessage(filter);
        showLoading();
    }

    @Override
    public void onEmptyTabs() {

    }

    @Override
    public void onTitleChanged(String title, String subtitle) {

    }

    @Override
    public void onRetry() {
        // Retrying runs the presenter's resume logic again.
        presenter.onResume();
    }

    @Override
    public void showFragment(final Fragment fragment) {
        // Stored before the foreground check, so the menu still follows a fragment that was
        // requested while the activity was not in the foreground.
        this.currentFragment = fragment;
        if (fragment != null && foreground) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment is in the content frame; a null fragment leaves
            // the frame unchanged.
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    @Override
    public void onBackPressedHandled() {

    }

    @Override
    public void onDialogDismissed() {

    }

    //endregion

    //region Listeners

    private void onCleanCacheClick(DialogInterface dialogInterface, int which) {
        // Confirming the clean-data dialog logs the user out through the presenter.
        this.presenter.logout();
    }

    private void onPasswordRenewClick(DialogInterface dialogInterface, int which) {
        // Chosen from the password-expiration dialog's renew button.
        presenter.openMain();
    }

    private void onPasswordSkipClick(DialogInterface dialogInterface, int which) {
        // Skipping expiration records it through the presenter.
        presenter.savePasswordExpiration();
    }

    //endregion

    //region Helper methods

    private void shareContentToWall(Bundle extras) {
        // Expects a serializable ShareContent under share_content and passes it to WallActivity
        // under the same key.
        ShareContent content = (ShareContent) extras.getSerializable("share_content");
        Intent intent = new Intent(this, WallActivity.class);
        intent.putExtra("share_content", content);
        startActivity(intent);
    }

    private void handleActivityResult(final ActivityResult result) {
        // The title is set from the conversations area on every result, whatever the result code.
        getProgressDialog().setTitle(AppUtils.createConversationsArea().getName());
        // Only result code 1001 counts. It marks the intent as consumed in preferences and
        // forwards any returned extras to the wall.
        if (result.getResultCode() == 1001) {
            AppPreferences.putBoolean("intent_consumed", true);
            Intent data = result.getData();
            if (data != null && data.getExtras() != null) shareContentToWall(data.getExtras());
        }
    }

    //endregion
}
