/*
 * Runs the app's main screen: a navigation drawer with a toolbar and a frame that shows one
 * fragment at a time. Nearly every user event and lifecycle step is forwarded to a
 * LoginViewPresenter created in onCreate, and the presenter drives the screen back through the
 * many view and callback methods implemented here. The drawer state is built in stages by those
 * callbacks: showEmptyAccount creates the drawer toggle, showServices creates the
 * SideMenuController, and initMenu creates the MenuDrawer. Later methods dereference these, so
 * setupHeader needs the toggle, and initMenu, showLoginResult, showProfile and refreshAreas need
 * the controller. Screens open through openScreen, which updates the presenter's area state and
 * the drawer selection before the request opens itself. Other activities, such as share, OpenID
 * login and external content, are started with launchers whose results come back to private
 * handlers.
 */
package com.valtevel.brasarex.ui.main.navigation;

import app.ui.base.ActivityCallbacks;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import app.wall.WallTabHost;

import databinding.MainLeftBinding;

import app.whatsup.WhatsupChecker;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import callbacks.WorkingHoursDetailListener;
import workinghours.WorkingHoursDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Config;
import com.valtevel.brasarex.beans.Decoration;
import com.valtevel.brasarex.beans.ExternalContent;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.external_content.ExternalContentActivity;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.login.open_id.OpenIDLoginActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.ui.working_hours.wh_introduction.WorkingHoursIntroductionActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.Logger;
import app.util.ShortcutHelper;
import app.util.ImageUrls;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.AppLifecycleListener;

import dialogs.DialogUtils;

import app.decoration.DecorationHelper;

import androidx.drawerlayout.widget.DrawerLayout;


import com.google.android.gms.common.GoogleApiAvailability;

import androidx.activity.result.ActivityResult;

import share.ShareContent;

import db.Credentials;

import authflow.LoginAuthRequest;

import app.login.callback.LoginCallback;

import app.login2.GoogleLoginPresenter;
import app.login2.GoogleLoginView;

import com.google.android.gms.tasks.Task;

import app.navigation.NavigationHost;

import app.profile.AreaRequest;
import app.profile.HomeRequest;
import app.profile.ProfileHost;
import app.profile.ScreenRequest;

import app.menu.helper.SideMenuHelper;
import app.menu.controller.SideMenuController;
import app.menu.drawer.MenuDrawer;

import notifications.NotificationHelper;
import notifications.NotificationListener;
import app.notification.popup.NotificationPopup;
import app.notification.popup.NotificationPopupListener;

import toolbar.ChatToolbar;
import events.ChatEventListener;
import events.EventType;

import app.logout.LogoutListener;
import logout.LogoutType;

import wall.area.AreaWallFragment;

import data.mapper.DataMapper;

import app.whatsup.WhatsupView;
import whatsup.WhatsupCallbacks;

import java.util.ArrayList;

import login.LoginPresenter;
import login.LoginView;
import login.LoginViewPresenter;

/**
 * One instance serves as the presenter's view and as each listener it needs; getGoogleLoginView,
 * getLoginCallback, getWorkingHoursListener and getActivity all hand back this same object.
 */
public class MainLeftActivity extends BaseActivity implements LoginView, com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener, ProfileHost, DataMapper, LoginCallback,
        GoogleLoginView, NavigationHost, ActivityCallbacks, NotificationListener, NotificationPopupListener, WorkingHoursDetailListener,
        ChatEventListener, LogoutListener, WhatsupView, WhatsupCallbacks
{
    /**
     * Written only by handleShareResult and read by getShareContent; it stays null until a share
     * result with code 1001 arrives.
     */
    private ShareContent shareContent;
    /**
     * Replaced on each initMenu call; showNotifCount, setEnabled, openScreen and refreshAreas
     * dereference it, so initMenu must have run before them.
     */
    private MenuDrawer menuDrawer;
    /**
     * Created in showServices from the navigation view, the login data and sideMenuHelper; the
     * methods that look up areas or build the menu need it to exist.
     */
    private SideMenuController sideMenuController;
    /**
     * Created first in onCreate; the screen keeps no login, area or what's-up state of its own and
     * reads all of it from here.
     */
    private LoginPresenter presenter;
    private MainLeftBinding binding;
    private SideMenuHelper sideMenuHelper;
    /**
     * Set through setGoogleLoginPresenter; until then signInWithGoogle drops its call.
     */
    private GoogleLoginPresenter authHelper;
    /**
     * Created lazily by getChatToolbar; setAreaHeader uses the field directly, so getChatToolbar
     * must already have been called.
     */
    private ChatToolbar toolbar;
    /**
     * Built in showEmptyAccount; setupHeader tints its arrow, so showUser and showServices fail if
     * they run before showEmptyAccount.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NotificationPopup notificationHelper;
    /**
     * The last fragment given to showFragment; onBackPressed finishes the activity while it is
     * still null.
     */
    private Fragment currentFragment;

    @Override
    public void showPasswordMessage(String message)
    {
        // The dialog's callback tells the notification popup that the account change was accepted.
        DialogUtils.showAlertDialog(this, LocalizedStrings.get("ACCOUNT_CHANGED"), message, "OK", (dialog, which) -> onAccountChangedOk(dialog, which));
    }

    /**
     * The menu is built over the content root, using the stored login's config (null when no login
     * is stored) and the controller's current area id. init_menu is passed through unchanged.
     */
    private void initMenu(boolean init_menu)
    {
        RelativeLayout content = this.binding.appBar.contentMain.getRoot();
        content.getParent();
        ResponseLogin response = this.presenter.getUserData();
        Config config = response != null ? response.getConfig() : null;
        this.menuDrawer = new MenuDrawer(this, content, config, this.sideMenuController.getAreaId(), init_menu);
    }

    /**
     * Builds a new top-to-bottom gradient from the primary to the secondary app color, with square
     * corners, on each call.
     */
    private GradientDrawable createHeaderGradient()
    {
        int[] colors =
        {
                AppUtils.primaryColor,
                AppUtils.secondaryColor
        };
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    /**
     * Expects a response whose config and company are both non-null, because both are dereferenced
     * without checks.
     */
    private void setupHeader(ActionBarDrawerToggle drawerToggle, ResponseLogin response)
    {
        drawerToggle.getDrawerArrowDrawable().setColor(AppUtils.accentColor);
        GradientDrawable header_gradient = createHeaderGradient();
        binding.navigationView.setBackground(header_gradient);

        // Logo 2
        ImageView logo = binding.navigationView.findViewById(R.id.iv_logo2);
        Decoration decoration = response.getConfig().getDecoration();
        // The second logo is shown only when a decoration with a non-empty menu image URL exists.
        // Otherwise the image is cleared and hidden, so a logo from an earlier login does not stay
        // on screen.
        if (decoration != null && !TextUtils.isEmpty(decoration.getMenuApp()))
        {
            ImageLoader.with(this.getApplicationContext())
                    .load(decoration.getMenuApp())
                    .into(logo);

            logo.setVisibility(View.VISIBLE);
        }
        else
        {
            logo.setImageDrawable(null);
            logo.setVisibility(View.GONE);
        }

        // Navigation logo
        View header = binding.navigationView.findViewById(R.id.iv_nav_icon);
        ImageLoader icon_image = new ImageLoader(this).target((ImageView) header);
        String logo_url = response.getCompany().getLogoBn();
        // The logo is requested in the 400x100 variant produced by ImageUrls.withSize.
        logo_url = ImageUrls.withSize(logo_url, "400x100");
        icon_image.loadUrl(logo_url, true, true);

        // Navigation header
        LinearLayout header_ll = binding.navigationView.findViewById(R.id.header_layout);
        LinearLayout image_ll = binding.navigationView.findViewById(R.id.image_ll);
        ScrollView content_sv = binding.navigationView.findViewById(R.id.content_sv);
        binding.navigationView.setContainers(header_ll, image_ll, content_sv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = MainLeftBinding.inflate(this.getLayoutInflater());
        setContentView(binding.drawerLayout);
        // The presenter is built before the SideMenuHelper, which receives the presenter's user
        // data (possibly null) when it is constructed. It is also built before handleIntent, so
        // the launching extras, data and action reach it first.
        presenter = new LoginViewPresenter(this);
        if (getIntent() != null)
            presenter.handleIntent(getIntent().getExtras(), getIntent().getData(), getIntent().getAction());

        setSupportActionBar(this.binding.appBar.toolbar);
        notificationHelper = new NotificationPopup(this, this, true);
        sideMenuHelper = new SideMenuHelper(this, presenter.getUserData(), this);

        presenter.loadData();
        // The stored login is refreshed from the server, which fills the menu and starts the
        // checks that follow a login (notifications, what's up, push token).
        onStartFlow();
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the registrations made by markForeground (AppLifecycleListener) and onStart
        // (NotificationHelper).
        super.onDestroy();
        AppLifecycleListener.unregister(this);
        NotificationHelper.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true keeps the options menu enabled, although no items are inflated here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The settings item is consumed without further action; any other item goes to the base
        // class.
        if (id == R.id.action_settings)
        {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Registration for notifications happens before the presenter checks the session, so
        // events raised by that check can be received.
        NotificationHelper.register(this);
        onSuggestClosed();
        presenter.checkSession();
    }

    @Override
    public void showNotifCount(int notif_chat_count)
    {
        // The count is used as an item position in both the side menu controller and the menu
        // drawer, which keeps the two selections in step.
        this.sideMenuController.selectItem(notif_chat_count);
        this.menuDrawer.selectPosition(notif_chat_count);
    }

    @Override
    public ShareContent getShareContent()
    {
        return shareContent;
    }

    @Override
    public void errorService(HappyException e1)
    {
        handleError(e1);
    }

    @Override
    public void refreshDrawer()
    {
        binding.navigationView.resetBackgrounds();
    }

    @Override
    public void showBadge(boolean b, int notif_chat_count)
    {
        sideMenuHelper.setBadge(b, notif_chat_count);
    }

    @Override
    public void onMessageStatus(Credentials credentials, int which)
    {
        presenter.onMessageStatus(credentials, which);
    }

    @Override
    public void showAvatar(String url)
    {
        // Nothing is loaded while the side menu has no header view. The avatar is requested at the
        // 66x66 size.
        if (this.sideMenuHelper.getHeaderView() != null)
        {
            ImageView image = (ImageView) this.sideMenuHelper.getHeaderView().findViewById(R.id.drawer_user_iv);
            ImageLoader image_loader = new ImageLoader(this).target(image);
            url = ImageUrls.withSize(url, "66x66");
            image_loader.loadUrl(url, true, true);
        }
    }

    @Override
    public void onStatusChanged(ResponseWorkingHoursStatus status)
    {
        // The new status is stored on the cached what's-up response, if one exists, so later reads
        // through presenter.getWhatsup(), such as showWorkingHoursDialog and refreshAreas, see it.
        // The side menu is then updated.
        ResponseWhatsup whatsup = presenter.getWhatsup();
        if (whatsup != null)
        {
            whatsup.setWorkingHoursStatus(status);
        }

        updateWorkingHours(status);
    }

    @Override
    public void onRefresh()
    {
        presenter.refresh();
    }

    @Override
    public void showErrorDialog(String title, String message)
    {
        DialogUtils.showMessageDialog(this, title, message);
    }

    @Override
    public void showUserChanged(String message, ResponseLogin response)
    {
        // The lambda captures the response passed in, so confirming hands that same login to
        // presenter.confirmUserChange.
        DialogUtils.showConfirmDialog(
                this,
                LocalizedStrings.get("PUSH_NOTIFICATIONS"),
                message,
                LocalizedStrings.get("CHANGE_SHOW"),
                LocalizedStrings.get("CANCEL"),
                (dialog, which) -> onChangeShowConfirmed(response, dialog, which));
    }

    @Override
    public void showStatus(String message)
    {
    }

    @Override
    public void showInfo(String message)
    {
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Needs menuDrawer, so it only works after initMenu.
        menuDrawer.setMenuEnabled(enabled);
    }

    @Override
    public void handleDeepLink(String url, String token, String action)
    {
        presenter.handleDeepLink(url, token, action);
    }

    @Override
    public void onClientSaved(Credentials credentials, int which)
    {
        presenter.onClientSaved(credentials, which);
    }

    @Override
    public void showRetryDialog()
    {
        // The app name fills the placeholder in the localized message. The dialog's callback runs
        // onCleanCacheConfirmed, which asks the presenter to clean the cache.
        String message = AppUtils.fillPlaceholder(LocalizedStrings.get("MSG_CLEAN_DATA"), getResources().getString(R.string.app_name));
        DialogUtils.showConfirmDialog(
                MainLeftActivity.this,
                LocalizedStrings.get("WARNING"),
                message,
                LocalizedStrings.get("CLEAN_CACHE"),
                LocalizedStrings.get("CONTINUE"),
                (dialog, which) -> onCleanCacheConfirmed(dialog, which));
    }

    @Override
    public void resetUi()
    {
        // Resetting the UI removes every shortcut known to ShortcutHelper.
        ShortcutHelper sh = new ShortcutHelper(this);
        sh.removeAllShortcuts();
    }

    @Override
    public void showUser(ResponseLogin data)
    {
        // The header is rebuilt with the existing drawer toggle and the drawer's views are cleared
        // before the controller receives the new login. The controller must therefore already
        // exist from showServices.
        setStatusBarColor(AppUtils.primaryColor);
        this.setupHeader(this.drawerToggle, data);
        this.binding.navigationView.clearViews();
        this.sideMenuController.setLogin(data);
    }

    @Override
    public void onReload()
    {
        this.presenter.sync();
    }

    @Override
    public void onSyncComplete()
    {
        this.presenter.onSyncComplete();
    }

    @Override
    public void onTokenReceived(String token, String account)
    {
        // The token and account are wrapped into Credentials and passed to the presenter as a
        // normal credential login.
        Credentials credentials = new Credentials(token, account);
        presenter.loginWithCredentials(credentials);
    }

    @Override
    public void showEmptyAccount()
    {
        // Despite its name, this method wires the drawer. The toggle subclass reports each open
        // and close of the drawer to sideMenuHelper, which it reads from the field when the event
        // happens.
        this.drawerToggle = new ActionBarDrawerToggle(
                this,
                binding.drawerLayout,
                binding.appBar.toolbar,
                R.string.accessibility_drawer_open,
                R.string.accessibility_drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                getSideMenuHelper(MainLeftActivity.this).onDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView)
            {
                super.onDrawerClosed(drawerView);
                getSideMenuHelper(MainLeftActivity.this).onDrawerClosed();
            }
        };

        binding.drawerLayout.addDrawerListener(this.drawerToggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        this.drawerToggle.syncState();

        // A second listener hides the keyboard as soon as the drawer starts to slide, so a focused
        // field does not keep input open behind the menu.
        binding.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
                MainLeftActivity.this.clearFocus();
            }
        });
    }

    @Override
    public void showError(String message)
    {
        showErrorDialog(LocalizedStrings.get("ERROR"), message);
    }

    /**
     * Clears focus from the focused view and hides the soft keyboard for that view's window; it
     * does nothing when no view has focus.
     */
    private void clearFocus()
    {
        View focused = getCurrentFocus();
        if (focused != null)
        {
            focused.clearFocus();
            ((android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Static accessor that the toggle's anonymous subclass uses to read the current helper from
     * the activity.
     */
    private static SideMenuHelper getSideMenuHelper(MainLeftActivity activity)
    {
        return activity.sideMenuHelper;
    }

    @Override
    public void showCode(String code)
    {
        new GoogleLoginPresenter(this, code, "logout");
    }

    @Override
    public void setAreaHeader(CompanyArea selected_area)
    {
        // The area icon is requested at 88x88. Title, icon and icon color are set on the lazily
        // created chat toolbar.
        final String dimension = "88x88";
        String icon_url = ImageUrls.withSize(selected_area.getIcon(), dimension);

        toolbar.setTitle(selected_area.getName());
        toolbar.setIcon(icon_url);
        toolbar.setIconColor(0);
    }

    @Override
    public void onSignInAccount(Task googleAccount)
    {
        presenter.handleSignIn(googleAccount);
    }

    @Override
    public void finishLoading()
    {
    }

    @Override
    public void onUserChanged(String id, String pass)
    {
        presenter.onUserChanged(id, pass);
    }

    /**
     * Back handling works in layers. Take an AreaWallFragment whose inner fragment is a
     * WallTabHost: an open tab is closed first, otherwise the previous tab is shown, otherwise the
     * default area opens. Any other current fragment is cast to BaseFragment, and the default area
     * opens when its onBackPressed returns true.
     */
    @Override
    public void onBackPressed()
    {
        if(this.currentFragment != null)
        {
            if(this.currentFragment instanceof AreaWallFragment)
            {
                if(((AreaWallFragment)this.currentFragment).currentFragment instanceof WallTabHost)
                {
                    if(((AreaWallFragment)this.currentFragment).currentFragment != null && ((WallTabHost)((AreaWallFragment)this.currentFragment).currentFragment).hasOpenedTab())
                    {
                        ((WallTabHost)((AreaWallFragment)this.currentFragment).currentFragment).closeTab();
                    }
                    else if(((WallTabHost)((AreaWallFragment)this.currentFragment).currentFragment).hasPreviousTab())
                    {
                        ((WallTabHost)((AreaWallFragment)this.currentFragment).currentFragment).goToPreviousTab();
                    }
                    else
                    {
                        this.openDefaultArea();
                    }
                }
                else if(((BaseFragment)this.currentFragment).onBackPressed())
                {
                    this.openDefaultArea();
                }
            }
            else if(((BaseFragment)this.currentFragment).onBackPressed())
            {
                this.openDefaultArea();
            }
        }
        else
        {
            // With no fragment shown yet, back simply ends the activity.
            finish();
        }
    }

    /**
     * Opens the presenter's launch target, or finishes the activity when the presenter has none.
     */
    private void openDefaultArea()
    {
        AreaRequest target = this.presenter.getLaunchTarget();
        if (target != null)
            this.openScreen(target);
        else
            this.finish();
    }


    @Override
    public void showServices(ResponseLogin data)
    {
        // This activity becomes the item listener, a one-shot height update is scheduled, then the
        // controller is created and the header is set up. The controller has to exist before
        // initMenu or any area lookup runs.
        binding.navigationView.setNavigationItemSelectedListener(this);
        this.waitForLayout();

        this.sideMenuController = new SideMenuController(this.binding.navigationView, data, this.sideMenuHelper);
        this.setupHeader(this.drawerToggle, data);
    }

    @Override
    public void hideWelcome()
    {
        this.sideMenuHelper.reset();
    }

    @Override
    public void markForeground()
    {
        // The foreground flag decides in showFragment whether a plain commit or a
        // state-loss-tolerant commit is used.
        foreground = true;
        AppLifecycleListener.register(this, this);
    }

    @Override
    public void showLoginResult(ResponseLogin data, String selected_area_id, boolean show_login, boolean update_areas)
    {
        // The selected area is looked up and a layout update is scheduled in every case. The menu
        // is rebuilt, the area opened and the decoration applied only when show_login is true;
        // update_areas is handed to initMenu.
        ArrayList<CompanyArea> areas = data.getCompany().getAreas();
        CompanyArea screen = this.sideMenuController.findArea(areas, selected_area_id);
        this.waitForLayout();

        if (show_login)
        {
            this.initMenu(update_areas);
            if (screen != null)
            {
                ScreenRequest screen_request = new AreaRequest(screen, data);
                openScreen(screen_request);
            }
            DecorationHelper.apply(this.binding.content, data.getConfig().getDecoration(), this);
        }
    }

    @Override
    public void onStartFlow()
    {
        // Starts the presenter's flow; onCreate calls this after loadData.
        presenter.onStart();
    }

    /**
     * Heights can only be measured once the navigation view has gone through layout, so the update
     * is deferred. Each call adds one more self-removing listener.
     */
    private void waitForLayout()
    {
        binding.navigationView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            // Runs once, after the next layout pass of the navigation view
            @Override
            public void onGlobalLayout()
            {
                binding.navigationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                binding.navigationView.updateLayoutHeights();
            }
        });
    }

    @Override
    public void openHome()
    {
        openScreen(new HomeRequest());
    }

    @Override
    public void openActivity(Class target, Bundle params)
    {
        // Extras are attached only when params is non-null; the target activity is started as a
        // normal child of this one.
        Intent intent = new Intent(this, target);
        if (params != null) intent.putExtras(params);
        startActivity(intent);
    }

    @Override
    public void onStartLogin()
    {
        binding.navigationView.clearViews();
    }

    @Override
    public void showProfile(ResponseLogin data)
    {
        // Rebuilds the menu without refreshing areas and reopens the presenter's current area if
        // it is still among the company's areas; if it is not, the current screen stays.
        ArrayList<CompanyArea> areas = data.getCompany().getAreas();
        String id = this.presenter.getCurrentAreaId();
        CompanyArea screen = this.sideMenuController.findArea(areas, id);
        this.initMenu(false);
        if (screen != null)
        {
            ScreenRequest screen_request = new AreaRequest(screen, data);
            openScreen(screen_request);
        }
    }

    @Override
    public void showWorkingHours(ResponseLogin data)
    {
        // Opens the working-hours dialog with no status and a first argument of 1.
        // showWorkingHoursDialog instead passes the cached status and 0.
        WorkingHoursDialog wh_dialog = new WorkingHoursDialog(this, data, null, this);
        wh_dialog.show(1, 0, null);
    }

    @Override
    public void softLogout()
    {
        // Delegates to the base class's logout-and-redirect path.
        logoutAndRedirect();
    }

    @Override
    public void showMessage(String message)
    {
        // The message is handed to UniversalLink together with a fixed base address, and the
        // redirection is started from this activity.
        new UniversalLink("https://portal.example", message).redirection(this);
    }

    /**
     * The presenter's two stored values are first reset to empty strings. They are set to the area
     * id only when the request carries an area, so a request without an area leaves both empty.
     * The drawer is told about the request before the request opens itself with this activity as
     * both arguments, and the drawer is then closed.
     */
    @Override
    public void openScreen(ScreenRequest screen)
    {
        CompanyArea area = screen.getArea();
        this.presenter.onPasswordSaved("");
        this.presenter.onTokenReceived("");
        this.presenter.checkExperiments(true);

        if(area !=null)
        {
            this.binding.navigationView.selectArea(area);
            this.presenter.onTokenReceived(area.getId());
            this.presenter.onPasswordSaved(area.getId());
        }
        this.menuDrawer.showRequest(screen);
        screen.open(this, this);
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Cancels all notifications this app has posted through NotificationManager.
     */
    @Override
    public void clearDrawer()
    {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    @Override
    public View.OnClickListener getAreaClickListener(final CompanyArea current)
    {
        // Returns no listener, so callers get null for every area.
        return null;
    }

    /**
     * The element is serialized into the intent's extras under "external_content", and the drawer
     * is closed after the new activity is started.
     */
    public void openExternalContent(ExternalContent element)
    {
        Intent intent = new Intent(getContext(), ExternalContentActivity.class);

        Bundle b = new Bundle();
        b.putSerializable("external_content", element);
        intent.putExtras(b);
        startActivity(intent);

        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }


    @Override
    public GoogleLoginView getGoogleLoginView()
    {
        return this;
    }

    @Override
    public LoginCallback getLoginCallback()
    {
        return this;
    }

    @Override
    public void refreshAreas()
    {
        // Only acts while a login is stored. Views are cleared and the working-hours row is
        // refreshed from the cached what's-up data before the menu is rebuilt.
        binding.navigationView.clearViews();
        String area_id = this.presenter.getCurrentAreaId();
        ResponseLogin data = this.presenter.getUserData();
        if (data != null)
        {
            ArrayList<CompanyArea> areas = data.getCompany().getAreas();
            this.sideMenuController.findArea(areas, area_id);
            ResponseWhatsup whatsup = this.presenter.getWhatsup();
            if (whatsup != null)
            {
                this.updateWorkingHours(whatsup.getWorkingHoursStatus());
            }
            // The selected position is read before initMenu replaces menuDrawer and restored on
            // the new instance afterwards; otherwise the rebuilt menu would lose the user's
            // selection.
            int pos = this.menuDrawer.getSelectedPosition();
            this.initMenu(false);
            this.menuDrawer.restorePosition(pos);
        }
    }

    @Override
    public void handleNotificationType(String notif, String type, String url)
    {
        presenter.handleNotificationType(notif, type, url);
    }

    @Override
    public void openNotification(ShareContent notification)
    {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("share_content", notification);
        startActivity(intent);
    }

    @Override
    public boolean handleNotification(EventType type, Bundle values)
    {
        // The base class handles the event first, and the presenter then decides the final result
        // from the event type and whether the base class handled it.
        boolean handled = super.handleNotification(type, values);
        return presenter.onLoginEvent(type, handled);
    }

    @Override
    public ChatToolbar getChatToolbar()
    {
        // The toolbar is created on first request and the same instance is reused afterwards.
        if (toolbar == null)
        {
            toolbar = new ChatToolbar(getContext());
        }
        return toolbar;
    }

    @Override
    public ChatToolbar.AreaSelectListener createAreaListener()
    {
        // Tapping the toolbar's area selector opens the area popup anchored at the tapped view.
        return (v, areas) ->
                MainLeftActivity.this.showAreaList(v, areas);
    }

    @Override
    public void refreshMenu()
    {
        // The activity logs out only when the launching intent carries "user_closed" set to true.
        // The logout type defaults to NORMAL unless a "logout_type" extra is present.
        boolean close = getIntent().getBooleanExtra("user_closed", false);
        LogoutType type = LogoutType.NORMAL;
        if (getIntent().hasExtra("logout_type"))
        {
            type = (LogoutType) getIntent().getSerializableExtra("logout_type");
        }

        if (close)
        {
            logout(presenter.getUserData(), type);
        }
    }

    @Override
    public void onLogout()
    {
        // The presenter handles the logout first, then the side menu header is refreshed to
        // reflect it.
        presenter.onLogout();
        this.sideMenuHelper.refreshHeader();
    }

    @Override
    public void onLoginLoaded(ResponseLogin response, LogoutType type)
    {
        logout(response, type);
    }

    @Override
    public void logout(ResponseLogin response, LogoutType type)
    {
        presenter.logout(response, type);
    }

    @Override
    public void onWhatsupLoaded(ResponseWhatsup whatsup)
    {
        this.presenter.setWhatsup(whatsup);
    }

    @Override
    public void onSessionStart()
    {
        presenter.onSessionStart();
    }

    @Override
    public void onSessionResult(int result_ok)
    {
        // The session restarts only for RESULT_OK or the code 7000; any other result leaves it as
        // it is.
        if (result_ok == RESULT_OK || result_ok == 7000)
            presenter.restartSession();
    }

    @Override
    public void showAccount(ResponseLogin data)
    {
        this.sideMenuHelper.updateLogin(data);
    }

    @Override
    public void onSuggestClosed()
    {
        presenter.onSuggestClosed();
    }

    @Override
    public void onLoginError()
    {
        presenter.onLoginError();
    }

    @Override
    public void hideProgress()
    {
        // The launching intent's extras are passed to the notification popup for processing;
        // nothing happens when the intent has no extras.
        Bundle params = this.getIntent().getExtras();
        if (params != null)
            this.notificationHelper.processExtras(params);
    }

    @Override
    public void signInWithGoogle(String data, GoogleSignInAccount account)
    {
        // Sends the account's ID token with the given data to the stored Google login presenter;
        // the call is dropped when none has been set.
        if (this.authHelper != null)
            this.authHelper.login(data, account.getIdToken());
    }

    @Override
    public void onSilentSignIn(Task result)
    {
        presenter.handleSignIn(result);
    }

    /**
     * A null fragment is ignored. When the activity is not in the foreground,
     * commitAllowingStateLoss is used, because a plain commit after the state has been saved
     * throws IllegalStateException. Any IllegalStateException is logged, and currentFragment is
     * updated whether or not the commit threw.
     */
    @Override
    public void showFragment(Fragment fragment)
    {
        if (fragment != null)
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction content = manager.beginTransaction();
            content.replace(R.id.mainFrame, fragment);
            try {
                if (foreground) {
                    Logger.debug("MainActivity", "Fragment running 1 ");
                    content.commit();
                } else {
                    Logger.debug("MainActivity", "Fragment running 2");
                    content.commitAllowingStateLoss();
                }
            } catch (IllegalStateException ex) {
                Logger.error("MainActivity", "transaction", ex);
            }
            this.currentFragment = fragment;
        }
    }

    @Override
    public void showContent()
    {
        // Opens the change-password screen on top of this one.
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @Override
    public void showMainScreen()
    {
        // CLEAR_TOP with NEW_TASK starts the login screen as the task's entry, and finish removes
        // this activity so back does not return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @Override
    public void handleActivityResult(int requestCode, Intent data)
    {
        // For request 149 with result data, a non-empty "post_condition" is shown as a warning and
        // a returned working-hours status is applied through onStatusChanged. Request 154 logs out
        // with the NORMAL type whatever the data; other requests are ignored.
        if (requestCode == 149 && data != null)
        {
            String message = data.getStringExtra("post_condition");
            if (!TextUtils.isEmpty(message))
            {
                showErrorDialog(LocalizedStrings.get("WARNING"), message);
            }

            ResponseWorkingHoursStatus status = (ResponseWorkingHoursStatus) data.getSerializableExtra("working_hours_status");
            if (status != null)
            {
                onStatusChanged(status);
            }
        }
        else if (requestCode == 154)
        {
            presenter.logout(presenter.getUserData(), LogoutType.NORMAL);
        }
    }

    @Override
    public boolean isDrawerOpen()
    {
        // Despite the name, this checks Google Play services and returns true only when
        // isGooglePlayServicesAvailable reports success (0). A user-resolvable problem shows the
        // library's error dialog with request code 9000; any other problem logs a warning and
        // finishes the activity. Both failure cases return false.
        GoogleApiAvailability plays = GoogleApiAvailability.getInstance();
        int running = plays.isGooglePlayServicesAvailable(this);
        if (running != 0)
        {
            if (plays.isUserResolvableError(running))
            {
                Dialog dialog = plays.getErrorDialog(this, running, 9000);
                if (dialog != null)
                {
                    dialog.show();
                }
            }
            else
            {
                Logger.warn("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public Activity getContext()
    {
        return this;
    }

    @Override
    public void showAccountChanged(String message)
    {
        DialogUtils.showMessageDialog(this, LocalizedStrings.get("ACCOUNT_CHANGED"), message);
    }

    @Override
    public void showPasswordExpiration(String message)
    {
        // Choosing RENEW asks the presenter to renew the password; choosing NO tells it to ignore
        // the expiration.
        DialogUtils.showChoiceDialog(
                this,
                LocalizedStrings.get("PASSWORD_EXPIRATION"),
                message,
                LocalizedStrings.get("RENEW"),
                LocalizedStrings.get("NO"),
                (dialog, which) -> onRenewPassword(dialog, which),
                (dialog, which) -> onIgnorePassword(dialog, which));
    }

    @Override
    public void showWorkingHoursStatus(ResponseWorkingHoursStatus data)
    {
        // The status is shown only when a login is stored, that login's config enables working
        // hours, and data is non-null. The config itself is assumed to be non-null.
        ResponseLogin user = this.presenter.getUserData();
        if (user != null)
        {
            Config config = user.getConfig();
            if (config.isWorkingHoursEnabled() && data != null)
            {
                this.sideMenuHelper.showWorkingHoursStatus(data, this);
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Returning false means NavigationView does not mark the tapped item as selected.
        return false;
    }

    @Override
    public void showWorkingHoursDialog()
    {
        // The dialog needs both a stored login and cached what's-up data; when either is missing
        // nothing is shown.
        ResponseWhatsup whatsup = presenter.getWhatsup();
        ResponseLogin data = presenter.getUserData();
        if (data != null && whatsup != null)
        {
            WorkingHoursDialog wh_dialog = new WorkingHoursDialog(this, data, whatsup.getWorkingHoursStatus(), this);
            wh_dialog.show(0, 0, null);
        }
    }

    @Override
    public void showStatusBar()
    {
        // The introduction screen is told it may not be dismissed.
        Intent intent = new Intent(this, WorkingHoursIntroductionActivity.class);
        intent.putExtra("allow_dismiss", false);
        startActivity(intent);
    }

    @Override
    public ActionBar getToolbarActionBar()
    {
        return getSupportActionBar();
    }

    @Override
    public WorkingHoursDetailListener getWorkingHoursListener()
    {
        return this;
    }

    @Override
    public void updateWorkingHours(ResponseWorkingHoursStatus data)
    {
        // Applies the same guards as showWorkingHoursStatus, but updates the existing side menu
        // entry instead of showing it.
        ResponseLogin user = this.presenter.getUserData();
        if (user != null)
        {
            Config config = user.getConfig();
            if (config.isWorkingHoursEnabled() && data != null)
            {
                this.sideMenuHelper.updateWorkingHours(data);
            }
        }
    }

    private void onRenewPassword(DialogInterface dialog, int which)
    {
        this.presenter.renewPassword();
    }

    private void onIgnorePassword(DialogInterface dialog, int which)
    {
        this.presenter.ignorePassword();
    }

    @Override
    public void showPasswordModification()
    {
    }

    @Override
    public void showToolbar()
    {
        setStatusBarColor(AppUtils.primaryColor);
    }

    @Override
    public void applyDecoration(Decoration decoration)
    {
        DecorationHelper.apply(this.binding.content, decoration, this);
    }

    @Override
    public boolean shouldShowWhatsup(ResponseWhatsup response)
    {
        // A new checker is created per call and decides from the response, with this activity as
        // its callback.
        WhatsupChecker checker = new WhatsupChecker(this.getActivity());
        return checker.shouldShow(response, this);
    }

    @Override
    public void setGoogleLoginPresenter(GoogleLoginPresenter presenter)
    {
        this.authHelper = presenter;
    }

    @Override
    public boolean isSearchEnabled()
    {
        return false;
    }

    @Override
    public String getSelectedAreaId()
    {
        return presenter.getSelectedId();
    }

    @Override
    public void startOpenIdLogin(LoginAuthRequest data)
    {
        // Needs a stored login for its user id. The intent carries type 3, the auth request and
        // that id, and the result is routed to handleOpenIdResult.
        ResponseLogin response = presenter.getUserData();
        if (response != null)
        {
            Intent intent = new Intent(this, OpenIDLoginActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("opend_id_config", data);
            intent.putExtra("user_id", response.getId());
            launcher.launch(intent, result -> handleOpenIdResult(result));
        }
    }

    /**
     * On RESULT_OK with data, the returned mail and password become Credentials for
     * presenter.loginWithOpenId. Any other code is mapped to a name: code 2 gives index 1,
     * "MISSING_AUTH_STATE". RESULT_CANCELED (0) gives index -1, which throws and is swallowed, so
     * a cancel logs an empty reason, as does any code above 5.
     */
    private void handleOpenIdResult(ActivityResult result)
    {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            Intent intent = result.getData();
            if (intent != null)
            {
                Credentials credentials = new Credentials(intent.getStringExtra("user_mail"), intent.getStringExtra("user_pass"));
                presenter.loginWithOpenId(credentials);
            }
        }
        else
        {
            // Error result codes start at 1
            String[] messages =
            {
                    "RESULT_MISSING_CONFIG",
                    "MISSING_AUTH_STATE",
                    "MISSING_AUTH_USER_UUID",
                    "BASE64_DECODE_FAIL",
                    "TOKEN_REQUEST_FAIL",
            };

            String message = "";
            try
            {
                message = messages[result.getResultCode() - 1];
            }
            catch (Exception ignored)
            {
            }

            Logger.error("OPENID", String.format("Open ID fails because of %s", message), null);
        }
    }

    @Override
    public void openClient(String action)
    {
        // Runs only when the launching intent has extras. "share_type" is copied explicitly, then
        // all extras are copied along with the given action, and the result goes to
        // handleShareResult.
        if (getIntent().getExtras() != null)
        {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.setAction(action);
            intent.putExtra("share_type", getIntent().getExtras().getString("share_type"));
            intent.putExtras(getIntent().getExtras());
            launcher.launch(intent, result -> handleShareResult(result));
        }
    }

    @Override
    public void openArea(CompanyArea element, boolean open_menu, boolean async_menu, int position)
    {
        ResponseLogin login = this.presenter.getUserData();
        // Builds an area request from the stored login and the menu flags and position, then opens
        // it like any other screen.
        ScreenRequest request = new AreaRequest(element, login, open_menu, async_menu, position);
        this.openScreen(request);
    }

    private void handleShareResult(ActivityResult result)
    {
        // Only result code 1001 is handled. The field is overwritten with whatever the bundle
        // holds under "share_content", even null, and the presenter opens it only when it is
        // non-null.
        if (result.getResultCode() == 1001)
        {
            Intent intent = result.getData();
            if (intent != null)
            {
                Bundle bundle = intent.getExtras();
                if (bundle != null)
                {
                    ShareContent share_content = (ShareContent) bundle.getSerializable("share_content");
                    this.shareContent = share_content;
                    if (this.shareContent != null)
                    {
                        presenter.openSharedContent(share_content);
                    }
                }
            }
        }
    }

    /**
     * The popup marks the presenter's selected id and reports clicks by position into the same
     * list.
     */
    private void showAreaList(View anchor, ArrayList areas)
    {
        DialogUtils.showAreaPopup(
                this,
                anchor,
                areas,
                presenter.getSelectedId(),
                (item_view, item_data, position, id) -> onItemClicked(areas, item_view, item_data, position, id));
    }

    /**
     * The raw list can mix CompanyArea and ExternalContent entries. An area opens through an
     * AreaRequest built from the current login, external content opens its own activity, and
     * entries of any other type are ignored.
     */
    private void onItemClicked(ArrayList areas, AdapterView<?> item_view, View item_data, int position, long id)
    {
        Object item = areas.get(position);
        if (item instanceof CompanyArea)
        {
            CompanyArea area = (CompanyArea) areas.get(position);
            ResponseLogin data = this.presenter.getUserData();
            ScreenRequest screen_request = new AreaRequest(area, data);
            openScreen(screen_request);
        }
        else if (item instanceof ExternalContent)
        {
            ExternalContent external_screen = (ExternalContent) areas.get(position);
            openExternalContent(external_screen);
        }
    }

    private void onAccountChangedOk(DialogInterface dialog, int which)
    {
        this.notificationHelper.acceptAccountChange();
    }

    private void onCleanCacheConfirmed(DialogInterface dialog, int which)
    {
        // Confirming the warning dialog asks the presenter to clean the cached data.
        this.presenter.cleanCache();
    }

    private void onChangeShowConfirmed(ResponseLogin response, DialogInterface dialog, int which)
    {
        // Passes the response captured when the dialog was built to the presenter's user-change
        // confirmation.
        presenter.confirmUserChange(response);
    }
}
