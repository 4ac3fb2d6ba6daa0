/*
 * Main conversations screen, driven by a MessengerPresenter that onCreate builds with this
 * activity as its view before calling start(). The presenter answers through MessengerView
 * callbacks. setupTabs builds a TabController and passes a ProfileTabsConfig to dispatchAction,
 * which resets the query, sets the area, selects the tab and runs the action, and the action may
 * show a fragment. The fragment in currentFragment decides which toolbar menu items show. A share
 * request goes to ShareActivity through launcher, and its result can forward share content to
 * WallActivity. Fragment swaps take effect only while the inherited foreground flag is set.
 */
package com.valtevel.brasarex.ui.main.messenger;

import app.ui.base.ActivityCallbacks;
import app.ui.base.BaseActivity;

import databinding.MainMessengerBinding;

import whatsup.WhatsupHelper;
import whatsup.WhatsupCallbacks;

import android.app.Activity;
import android.app.NotificationManager;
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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import callbacks.WorkingHoursDetailListener;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.notifications.NotificationsActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.ui.working_hours.wh_settings.WorkingHoursSettingsActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.AppLifecycleListener;
import app.util.LocalizedStrings;
import app.util.Logger;

import dialogs.DialogUtils;

import messaging.MessengerListener;

import conversations.MessengerPresenter;
import conversations.MessengerPresenterImpl;
import conversations.MessengerView;

import share.ShareContent;

import androidx.activity.result.ActivityResult;

import analytics.AppPreferences;

import wall.area.AreaWallFragment;

import tabs.ItemClickListener;
import tabs.TabHelper;

import user.UserPresenter;

import toolbar.ChatToolbar;

import navigation.TabController;

import events.ChatEventListener;
import events.EventType;

import app.login.callback.LoginCallback;

import app.login2.GoogleLoginPresenter;
import app.login2.GoogleLoginView;

import profiletabs.ProfileHost;
import profiletabs.ProfileTabsAction;
import profiletabs.ProfileTabsConfig;

import db.Credentials;

import logout.LogoutType;

import authflow.LoginAuthRequest;

import com.google.android.gms.common.GoogleApiAvailability;

public class MainMessengerActivity extends BaseActivity implements MessengerView,
        ProfileHost, MessengerListener, ActivityCallbacks, ItemClickListener, ChatEventListener,
        WhatsupCallbacks {
    private MessengerPresenter presenter;
    /**
     * Made on the first call to getToolbarView and reused after that.
     */
    private ChatToolbar chatToolbar;
    /**
     * Set on every showFragment call, even when the swap is skipped, and read by
     * onPrepareOptionsMenu to pick menu visibility.
     */
    private Fragment currentFragment;
    private MainMessengerBinding binding;
    /**
     * Receives the launch Intent's extras in handleIntentExtras.
     */
    private TabHelper chatRouter;
    /**
     * Built in onCreate from the presenter's user data. It is reset whenever the session or the
     * navigation is refreshed.
     */
    private UserPresenter navigationHelper;
    /**
     * Stays null until setupTabs gets a non-null config, which is why dispatchAction checks it
     * before selecting a tab.
     */
    private TabController tabsController;

    private void setupToolbar() {
        // Puts the bound toolbar in place first, because getSupportActionBar returns null until an
        // action bar exists.
        setSupportActionBar(binding.toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null)
            actionbar.setTitle(LocalizedStrings.get("CONVERSATIONS"));
    }

    /**
     * Positive-button handler for the clean-cache dialog. Its arguments are ignored and the
     * presenter does the clearing.
     */
    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        presenter.clearCache();
    }

    private void forwardShareContent(Bundle extras) {
        // Sends the serializable "share_content" extra on to WallActivity under the same key.
        ShareContent content = (ShareContent) extras.getSerializable("share_content");
        Intent intent = new Intent(this, WallActivity.class);
        intent.putExtra("share_content", content);
        startActivity(intent);
    }

    private void handleActivityResult(ActivityResult result) {
        // The toolbar title goes back to the conversations area name on every result, whatever its
        // code.
        getToolbarView().setTitle(AppUtils.createConversationsArea().getName());
        // Only result code 1001 marks "intent_consumed" in preferences and forwards share content.
        // A missing data Intent or missing extras stop the forwarding there.
        if (result.getResultCode() == 1001) {
            AppPreferences.putBoolean("intent_consumed", true);
            Intent intent = result.getData();
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    forwardShareContent(extras);
                }
            }
        }
    }

    @Override
    public void reloadData() {
        presenter.loadData();
    }

    @Override
    public boolean handleNotification(EventType type, Bundle bundle) {
        // The base activity handles the event first, and the presenter gets its consumed flag and
        // decides the final return value.
        boolean consumed = super.handleNotification(type, bundle);
        return presenter.onNotification(type, consumed);
    }

    @Override
    public void handleIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatRouter.applyExtras(extras);
        }
    }

    @Override
    public void onWhatsupLoaded(ResponseWhatsup whatsupData) {
        presenter.handleWhatsup(whatsupData);
    }

    @Override
    public void registerLifecycle() {
        AppLifecycleListener.register(this, this);
        // Setting foreground lets showFragment commit transactions again.
        foreground = true;
    }

    @Override
    public void openUniversalLink(String url) {
        // The link is built against a fixed base address and handed to UniversalLink to redirect
        // from this activity.
        UniversalLink universalLink = new UniversalLink("https://portal.example", url);
        universalLink.redirection(this);
    }

    @Override
    public void onTabsUpdated() {

    }

    @Override
    public void onShown() {

    }

    @Override
    public ChatToolbar.AreaSelectListener getItemClickListener() {
        return null;
    }

    @Override
    public void showFragment(Fragment fragment) {
        // The fragment is recorded before the checks, so currentFragment can name a fragment that
        // was never placed in the container. A null fragment clears it without removing what is on
        // screen.
        currentFragment = fragment;
        if (fragment != null) {
            if (foreground) {
                // The container's contents are replaced, not added to. commit() only schedules the
                // change on the fragment manager.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container_view, fragment);
                transaction.commit();
            }
        }
    }

    @Override
    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    @Override
    public GoogleLoginView getGoogleLoginView() {
        return null;
    }

    @Override
    public void onShareRequested(String title, String contentUrl, String text) {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void openShare(String action) {
        // Nothing is launched when the launch Intent has no extras. Otherwise "share_type" is
        // copied first and then all extras, which carry the same key. The result comes back to
        // handleActivityResult.
        if (getIntent().getExtras() != null) {
            Intent converted = new Intent(this, ShareActivity.class);
            converted.setAction(action);
            converted.putExtra("share_type", getIntent().getExtras().getString("share_type"));
            converted.putExtras(getIntent().getExtras());
            launcher.launch(converted, result -> this.handleActivityResult(result));
        }
    }

    @Override
    public void showWhatsupDialog(ResponseWhatsup data) {
        new WhatsupHelper(this).show(data, this);
    }

    @Override
    public void setGoogleLoginPresenter(GoogleLoginPresenter presenter) {

    }

    @Override
    public void onLoginAuthRequest(LoginAuthRequest request) {

    }

    @Override
    public void redirectToLogin() {
        // CLEAR_TOP and NEW_TASK start login over the activities above it, and finish() removes
        // this screen as well.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showProgress(String message) {
        // The message is set before the loading view is shown, so it is in place when the view
        // appears.
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void onItemClick(Credentials action, int resultCode) {
        presenter.handleDialogAction(action, resultCode);
    }

    @Override
    public View.OnClickListener getAreaClickListener(CompanyArea area) {
        return null;
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public void applyStatusBarColor() {
        setStatusBarColor(AppUtils.accentColor);
    }

    @Override
    public String getGroupId() {
        return presenter.getGroupId();
    }

    @Override
    public void errorService(HappyException response) {
        handleError(response);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public WorkingHoursDetailListener getEmptyState() {
        return null;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showCleanCacheDialog() {
        // The message fills its placeholder with the app_mode string resource. Confirming goes
        // through onClearCacheConfirmed to presenter.clearCache.
        DialogUtils.showConfirmDialog(this, LocalizedStrings.get("WARNING"),
                AppUtils.fillPlaceholder(LocalizedStrings.get("MSG_CLEAN_DATA"),
                        getResources().getString(R.string.app_mode)),
                LocalizedStrings.get("CLEAN_CACHE"), LocalizedStrings.get("CONTINUE"),
                (dialog1, which) -> onClearCacheConfirmed(dialog1, which));
    }


    @Override
    public void onPostConditionResult(int requestCode, Intent data) {
        // This reads chatToolbar directly, unlike handleActivityResult, which goes through
        // getToolbarView.
        chatToolbar.setTitle(AppUtils.createConversationsArea().getName());
        // A warning dialog shows only for request code 149 with a non-empty "post_condition"
        // extra. Other codes only reset the title.
        if (requestCode == 149 && data != null) {
            String message = data.getStringExtra("post_condition");
            if (!TextUtils.isEmpty(message)) {
                DialogUtils.showMessageDialog(this, LocalizedStrings.get("WARNING"), message);
            }
        }
    }

    @Override
    public void cancelNotifications() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not just those for conversations.
        notificationManager.cancelAll();
    }

    @Override
    public ShareContent getWallState() {
        return null;
    }

    @Override
    public boolean checkPlayServices() {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // A result of 0 means the services are available, and only then does the method return
        // true.
        final int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != 0) {
            // A resolvable error just returns false and the screen stays open. An unresolvable one
            // logs a warning and closes the activity before returning false.
            if (googleAPI.isUserResolvableError(result)) {
            } else {
                Logger.warn("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void refreshNavigation() {
        navigationHelper.reset();
    }

    @Override
    public ChatToolbar getToolbarView() {
        if (chatToolbar == null) {
            // Built with this activity as its context, since getContext returns this.
            chatToolbar = new ChatToolbar(getContext());
        }
        return chatToolbar;
    }

    @Override
    public void onSearch(String query) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter reads the launch Intent's extras, data and action before the toolbar and
        // helpers exist, so it must not need them during handleIntent. UserPresenter takes
        // presenter.getUserData(), so the presenter has to be built first. start() comes last,
        // once everything it may call is set.
        super.onCreate(savedInstanceState);
        binding = MainMessengerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter = new MessengerPresenterImpl(this);
        if (getIntent() != null) {
            presenter.handleIntent(getIntent().getExtras(),
                    getIntent().getData(),
                    getIntent().getAction());
        }
        setSupportActionBar(binding.toolbar);
        setupToolbar();
        chatRouter = new TabHelper(this, this, false);
        navigationHelper = new UserPresenter(this, presenter.getUserData(), this);
        presenter.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Titles are localized here. Visibility is set each time in onPrepareOptionsMenu.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.menu_notifications).setTitle(LocalizedStrings.get("NOTIFICATIONS"));
        menu.findItem(R.id.menu_settings_profile).setTitle(LocalizedStrings.get("MY_PROFILE"));
        menu.findItem(R.id.menu_wh_settings).setTitle(LocalizedStrings.get("SETTINGS"));
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in registerLifecycle.
        super.onDestroy();
        AppLifecycleListener.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu branch returns true to mark the item handled. getActivity returns this, so the
        // null checks always pass. Other items go to the base class.
        if (item.getItemId() == R.id.menu_notifications) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), NotificationsActivity.class);
                getActivity().startActivity(intent);
            }
            return true;
        } else if (item.getItemId() == R.id.menu_settings_profile) {
            if (getActivity() != null) {
                Intent settings = new Intent(getActivity(),
                        ProfileActivity.class);
                getActivity().startActivity(settings);
            }
            return true;
        } else if (item.getItemId() == R.id.menu_wh_settings) {
            if (getActivity() != null) {
                Intent settings = new Intent(getActivity(),
                        WorkingHoursSettingsActivity.class);
                getActivity().startActivity(settings);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem notificationMenuItem = menu.findItem(R.id.menu_notifications);

        MenuItem profileMenuItem = menu.findItem(R.id.menu_settings_profile);

        MenuItem workingHoursMenuItem = menu.findItem(R.id.menu_wh_settings);

        // Only an AreaWallFragment shows the items, tinted with the primary color. Notifications
        // show unless presenter tab 3 is hidden, the profile shows unless tab 2 is hidden, and
        // working hours follow the personal-group check. An item with no icon keeps its
        // visibility. Any other fragment, or none, hides all three.
        if (currentFragment instanceof AreaWallFragment) {
            if (notificationMenuItem != null
                    && notificationMenuItem.getIcon() != null) {
                notificationMenuItem.getIcon().setColorFilter(AppUtils.primaryColor,
                        PorterDuff.Mode.SRC_ATOP);
                notificationMenuItem.setVisible(
                        !presenter.isTabHidden(3));
            }

            if (profileMenuItem != null
                    && profileMenuItem.getIcon() != null) {
                profileMenuItem.getIcon().setColorFilter(AppUtils.primaryColor,
                        PorterDuff.Mode.SRC_ATOP);
                profileMenuItem.setVisible(
                        !presenter.isTabHidden(2));
            }
            if (workingHoursMenuItem != null
                    && workingHoursMenuItem.getIcon() != null) {
                workingHoursMenuItem.getIcon().setColorFilter(AppUtils.primaryColor,
                        PorterDuff.Mode.SRC_ATOP);
                workingHoursMenuItem.setVisible(presenter.isPersonalGroupVisible());
            }
        } else {
            if (notificationMenuItem != null) {
                notificationMenuItem.setVisible(false);
            }
            if (profileMenuItem != null) {
                profileMenuItem.setVisible(false);
            }
            if (workingHoursMenuItem != null) {
                workingHoursMenuItem.setVisible(false);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onViewStarted();
    }

    @Override
    public void onSessionUpdated() {
        // The presenter's session is updated before navigation is reset, so the reset uses the new
        // session.
        presenter.updateSession();
        navigationHelper.reset();
    }

    @Override
    public void onLogoutType(ResponseLogin login, LogoutType type) {

    }

    @Override
    public void onItemSelected(Credentials action, int resultCode) {

    }

    @Override
    public void setupTabs(ResponseLogin login) {
        // A null config skips the tab list and is left to the null check below.
        // When there are no tabs, no controller is made and the menu is refreshed instead.
        if (login.getConfig() == null || !login.getConfig().getListTabs().isEmpty()) {
            // Cases: a config with tabs builds the controller and dispatches the conversations
            // area. An empty tab list dispatches and refreshes the menu without a controller. A
            // null config enters this branch but does nothing.
            RelativeLayout rootLayout = binding.getRoot();
            rootLayout.getParent();
            if (login.getConfig() != null) {
                // The controller is made before dispatchAction runs, so the dispatch below can
                // select its tab.
                tabsController = new TabController(this, rootLayout,
                        login.getConfig(), AppUtils.createConversationsArea(), true);
                dispatchAction(new ProfileTabsConfig(AppUtils.createConversationsArea(), login));
            }
        } else {
            dispatchAction(new ProfileTabsConfig(AppUtils.createConversationsArea(), login));
            invalidateOptionsMenu();
        }
    }

    @Override
    public void reloadConversations() {
        presenter.loadConversations();
    }

    @Override
    public LoginCallback getLoginCallback() {
        return null;
    }

    @Override
    public void showAlert(String title, String message) {

    }

    @Override
    public void dispatchAction(ProfileTabsAction action) {
        // The search query is cleared on every action. The area id changes only when the action
        // carries an area. The tab is selected, when tabs exist, before the action runs against
        // this activity.
        CompanyArea area = action.getArea();
        presenter.setQuery("");
        if (area != null) {
            presenter.setAreaId(area.getId());
        }
        if (tabsController != null) {
            tabsController.select(action);
        }
        action.execute(this, this);
    }

    @Override
    public void updateWorkingHours(ResponseWorkingHoursStatus status) {

    }

    @Override
    public void refreshData() {
        presenter.refresh();
    }

    @Override
    public void startActivityFor(Class cls, Bundle extras) {

    }

    @Override
    public void updateWorkingHoursStatus(ResponseWorkingHoursStatus status) {

    }

    @Override
    public void onHidden() {

    }


    /**
     * Always this activity, so callers of getActivity never get null here.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
