/*
 * Base class for the app's screens. It wraps each screen's view in a shared layout that has a
 * banner strip, keeps the application's current-activity pointer, owns a loading dialog and turns
 * error exceptions into alerts, logout or an update prompt. onCreate registers the activity,
 * builds the dialog and runs a once-per-process startup check. setContentView(View) inflates the
 * wrapper, fills the banner and may redirect for maintenance. onStart and onStop pair the poller
 * and the event-bus subscription. onResume creates the Play in-app update manager, checks for a
 * pending update and may load a decorated background image.
 */
package app.ui.base;

import databinding.ActivityBaseBinding;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import navigation.DrawerNavigator;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.messenger.MainMessengerActivity;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.main.scheduler.MainSchedulerActivity;
import com.valtevel.brasarex.ui.maintenance.MaintenanceActivity;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.wall.meetting_room.dialo_invitation.MeetingRoomInvitationDialog;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.AuthorizationException;
import com.valtevel.brasarex.utils.exceptions.ConnectionServiceException;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.ServiceBadResponseException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;
import com.valtevel.brasarex.utils.exceptions.VersionRequirementException;

import app.util.DateUtils;
import app.util.DeviceInfo;
import com.bumptech.glide.Glide;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.Logger2;

import dialogs.DialogUtils;
import app.dialogs.LoadingDialog;

import poller.Poller;

import org.koin.java.KoinJavaComponent;

import app.ui.base.ActivityCallbacks;
import logout.LogoutHelper;
import logout.LogoutType;

import chat.ChatPanel;

import session.CacheKeys;
import session.SessionManager;

import app.util.ImageLoader;

import errors.ErrorMapper;

import app.callback.ErrorInfo;
import app.callback.ResultCallback;

import executors.TaskQueue;
import executors.TaskRunner;

import events.ChatEventListener;
import events.EventBus;
import events.EventType;

import startup.StartupChecker;

/**
 * Acts as the poller's listener, the activity callback sink and the chat event listener, so
 * subclasses get these hooks by overriding the empty defaults below.
 */
public abstract class BaseActivity extends AppCompatActivity implements Poller.Listener, ActivityCallbacks, ChatEventListener {


    // region Properties
    public final ResultLauncher launcher;
    /**
     * Built in the constructor with this activity as listener. It runs only between onStart and
     * onStop, and only when a session key is stored.
     */
    private final Poller poller;
    /**
     * True from onStart or onResume until onPause, onStop or onDestroy clears it.
     */
    protected boolean foreground;
    private final String tag;
    protected AndroidApplication app;
    public ImageLoader helper;
    public DrawerNavigator drawerNavigator;
    public LoadingDialog loadingDialog;
    /**
     * Set when a show is queued and cleared by hideLoading5 or by the queued show itself, so a
     * hide that comes before the posted show cancels it.
     */
    private boolean loadingPending;
    /**
     * Assigned in onCreate; onStart reads it, so onStart depends on onCreate having run.
     */
    private SessionManager storage;

    /**
     * Created in the constructor because Activity Result launchers must be registered before the
     * activity reaches STARTED. Update-flow results land in onUpdateResult.
     */
    private final ActivityResultLauncher<IntentSenderRequest> updateLauncher;

    /**
     * Registered only for flexible updates in requestAppUpdate and unregistered in onStop.
     */
    private final InstallStateUpdatedListener installListener = state -> {
        onInstallStateChanged(state);
    };


    /**
     * Null until setContentView(View) runs. updateBanner and addChatBanner use it without a check;
     * showUpdateSnackbar checks it.
     */
    private ActivityBaseBinding binding;

    /**
     * Gates the decorated background that onResume applies.
     */
    private boolean showBackground = true;
    /**
     * A new instance is created on every onResume. checkVersionUpdate, onStop and onRestartClick
     * use whichever instance is current, so they rely on onResume having run.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Static, so it is shared by every instance in the process and the startup check runs only for
     * the first activity created.
     */
    private static boolean sessionChecked;

    // endregion


    public BaseActivity() {
        poller = new Poller(this);
        launcher = ResultLauncher.create(this);
        tag = BaseActivity.class.getSimpleName();
        // Registering here, during construction, meets the launcher's requirement to register
        // before the lifecycle starts.
        updateLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartIntentSenderForResult(),
                        result -> {
                            onUpdateResult(result);
                        }
                );
    }


    // region Methods
    @Override
    public void onScreenshotTaken(final String path) {
        // A dialog needs a live window, so nothing is shown while the activity is finishing or
        // destroyed.
        if (!isFinishing() && !isDestroyed()) {
            // The report option passes the screenshot path to onScreenshotReportClick, which opens
            // the ticket screen.
            DialogUtils.showOptionsDialog(this,
                    LocalizedStrings.get("SCREENSHOT_TITLE"),
                    LocalizedStrings.get("SCREENSHOT_MSG"),
                    LocalizedStrings.get("OPTION_REPORT_CONTENT"),
                    LocalizedStrings.get("SCREENSHOT_SAVE"),
                    (dialog, which) -> onScreenshotReportClick(path, dialog, which));
        }
    }

    /**
     * Builds one banner line from three sources. The demo text replaces the message; mode and
     * quarantine text are appended with " - " between them. Example: demo "D", mode 1 with "M",
     * quarantined 1 with "Q" gives "D - M - Q". The login data must be non-null here.
     */
    public void loadBanners() {
        ResponseLogin user = getLoginData();
        String message = "";

        message = appendDemoMessage(message, user);
        message = appendModeMessage(message, user);
        message = appendQuarantineMessage(message, user);


        // Replaces loadingDialog with a fresh instance built from the current dev-mode flag.
        setupLoadingDialog();
        initBanner(message);
    }

    public void setStatusBarColor(int color) {
        // Zero is treated as "no colour given" and falls back to a fixed colour resource.
        if (color == 0) {
            color = getResources().getColor(2131099725);
        }
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    @Override
    public void onLoginLoaded(ResponseLogin login, LogoutType reason) {

    }

    @Override
    public void onLoadingStarted() {

    }


    /**
     * Hands the callback to Logger2.disableDevMode; the callback's success or error handlers come
     * from setupLoadingDialog.
     */
    private static void subscribeDevListener(ResultCallback callback, String s) {
        Logger2.disableDevMode(callback);
    }

    /**
     * Opens an input dialog; its accept action starts disabling dev mode with the given callback.
     */
    private void showDevDisableDialog(ResultCallback callback) {
        DialogUtils.showInputDialog(
                this,
                false,
                "ACCEPT",
                enabled ->
                        subscribeDevListener(callback, enabled)
        );
    }

    /**
     * The banner is hidden only when there is no title and dev mode is off. Otherwise the title
     * and the dev label are shown or hidden independently. Example: empty title with dev mode on
     * gives a visible banner, no title and a visible dev label.
     */
    private void updateBanner(boolean isYDevMode, String title) {

        if (TextUtils.isEmpty(title) && !isYDevMode) {
            binding.bannerLayout.setVisibility(View.GONE);
        } else {
            binding.bannerLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                binding.bannerTitle.setText(title);
                // A TextView must be selected for a marquee ellipsize to scroll.
                binding.bannerTitle.setSelected(true);
                binding.bannerTitle.setVisibility(View.VISIBLE);
            } else {
                binding.bannerTitle.setVisibility(View.GONE);
            }
            if (isYDevMode) {
                binding.devModeLabel.setText(LocalizedStrings.get("YDEV_MODE_BANNER"));
                binding.devModeLabel.setVisibility(View.VISIBLE);
            } else {
                binding.devModeLabel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean handleNotification(final EventType type, final Bundle bundle) {
        // Returns true only when a chat reply banner is shown. A meeting invitation opens its
        // dialog activity but still reports false.
        boolean handled = false;
        if (type == EventType.NOTIFICATION_CHAT_REPLY) {
            // Skipped while a chat panel is already on screen, so banners do not stack.
            if (bundle != null && !ChatPanel.isShown()) {

                MsgChat message = (MsgChat) bundle.getSerializable("message");
                ResponseLogin user = getLoginData();
                // Messages whose sender id matches the logged-in user's id are ignored, so the
                // user is not notified of their own replies.
                if (message != null && !message.getUser().getId().equals(user.getId())) {
                    // The view work is posted to the UI thread because this callback may run on
                    // any thread.
                    runOnUiThread(() -> showChatNotification(message));
                    handled = true;
                }

            }
        } else if (type == EventType.NOTIFICATION_MEETING_ROOM_INVITATION) {
            if (bundle != null) {
                Intent intent = new Intent(this, MeetingRoomInvitationDialog.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

        return handled;
    }

    public void launchActivity(final Intent intent, final ResultLauncher.Callback callback) {
        launcher.launch(intent, callback);
    }

    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public void launchWithOptions(final Intent intent, final ResultLauncher.Callback callback, final androidx.core.app.ActivityOptionsCompat options) {
        launcher.launchWithOptions(intent, callback, options);
    }

    /**
     * Sets the title and up arrow in white, then colours the bar. backgroundColor is first treated
     * as a colour resource id; if it does not resolve, it is used as a literal colour value.
     */
    public void setToolbarTitleColored(final String title, final int backgroundColor) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(Html.fromHtml("<font color='" + AppUtils.colorToHex(this, R.color.white) + "'>" + title + "</font>"));
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_return, null);
            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            try {
                // Masking with 0xFFFFFF drops the alpha, so the bar is always opaque. Example: a
                // resource resolving to 0x80FF0000 becomes "#ff0000".
                String hexColor = String.format("#%06x", ContextCompat.getColor(this, backgroundColor) & 0xFFFFFF);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(hexColor)));
                setStatusBarColor(getResources().getColor(backgroundColor));
            } catch (Resources.NotFoundException e) {
                // Reached when backgroundColor is not a resource id, so the value is used
                // directly, alpha included.
                actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
                setStatusBarColor(backgroundColor);
            }
        }
    }

    /**
     * Like setToolbarTitleColored, but the title keeps its default colour and the up arrow is
     * tinted with the app's primary colour.
     */
    public void setupToolbarTitle(final String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_return, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void hideKeyboard() {
        hideKeyboard2();
    }

    /**
     * Hides the keyboard through the focused view's window token if something has focus. Either
     * way, it sets the soft input mode to always hidden so the keyboard stays closed when the
     * window regains focus.
     */
    public void hideKeyboard2() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setLoadingMessage(String message) {
        loadingDialog.setMessage(message);
    }

    public void setStatusBarWhite() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void onSessionReady() {

    }

    /**
     * Requires loadingDialog, which onCreate creates. The show is posted with zero delay so it
     * runs after the current message; a hideLoading in between clears loadingPending and cancels
     * it. Example: showLoading() followed at once by hideLoading() shows nothing. The no-argument
     * Handler uses the calling thread's Looper, so this must be called from a looper thread.
     */
    public void showLoading() {
        Logger2.log(tag, "Try Show loading");
        if (!loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            Logger2.log(tag, "Show loading");
            loadingDialog.setCancelable(false);
            loadingPending = true;

            new Handler().postDelayed(
                    this::showLoadingDialog, 0
            );
        }
    }

    public void hideLoading() {
        hideLoading5();
    }

    /**
     * Clears the pending flag before anything else, so a show queued but not yet run is cancelled
     * even when the dialog is not showing yet.
     */
    public void hideLoading5() {
        Logger2.log(tag, "Try Hide loading");
        loadingPending = false;
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            Logger2.log(tag, "Hide loading");
            loadingDialog.dismiss();
        }
    }

    /**
     * Mode 2 sets the static maintenance flag and opens MaintenanceActivity with the message. Any
     * other mode while the flag is still set clears it and restarts at a main screen chosen by
     * menuType: 3 messenger, 2 scheduler, anything else the left-navigation screen. Returns true
     * only for mode 2. Example: mode 0 and menuType 2 after maintenance opens
     * MainSchedulerActivity and finishes this one.
     */
    public boolean handleMaintenance(int mode, String message, int menuType) {
        boolean inMaintenance = false;

        // Mode 2: maintenance
        if (mode == 2) {
            inMaintenance = true;

            MaintenanceActivity.setMaintenanceActive(true);


            Intent intent = new Intent(this, MaintenanceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            intent.putExtras(bundle);

            startActivity(intent);
        }

        if (MaintenanceActivity.isMaintenanceActive() && mode != 2) {
            MaintenanceActivity.setMaintenanceActive(false);

            Intent intent;
            if (menuType == 3) {
                intent = new Intent(this, MainMessengerActivity.class);
            } else if (menuType == 2) {
                intent = new Intent(this, MainSchedulerActivity.class);
            } else {
                intent = new Intent(this, MainLeftActivity.class);
            }

            // CLEAR_TASK only takes effect together with NEW_TASK; together they drop the old back
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        return inMaintenance;
    }

    /**
     * Null is ignored. A version error triggers a forced update check, an authorization error logs
     * out, and bad-response, connection and unknown errors hide the loading dialog and show an
     * alert. Other exception types cause no action.
     */
    public void handleError(HappyException e) {
        if (e == null) {
            return;
        }

        if (e instanceof VersionRequirementException) {
            // Uses appUpdateManager, which exists only after the first onResume.
            checkVersionUpdate(true);
        } else if (e instanceof ServiceBadResponseException) {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            hideLoading5();

            // Code 0 shows only the message; any other code is appended. Example: message "X" with
            // code 500 becomes "X (Error 500)".
            if (e.getCode() == 0) {
                DialogUtils.showAlert(this, LocalizedStrings.get("ERROR"), e.getMessage());
            } else {
                DialogUtils.showAlert(this, LocalizedStrings.get("ERROR"), e.getMessage() + " (Error " + e.getCode() + ")");
            }
        } else if (e instanceof AuthorizationException) {
            logoutAndRedirect();
        } else if (e instanceof ConnectionServiceException || e instanceof UnknownException) {

            if (isFinishing() || isDestroyed()) {
                return;
            }
            hideLoading5();
            DialogUtils.showAlert(this, LocalizedStrings.get("ERROR"), e.getMessage());
        }

    }

    // endregion

    public void removeEmptyView(ViewGroup parentView) {
        // Removes only the first EmptyView found among the direct children.
        EmptyView emptyView = findEmptyView(parentView);

        if (emptyView != null) {
            parentView.removeView(emptyView);
        }
    }

    /**
     * Scans only the direct children, in index order, and returns the first EmptyView, or null if
     * there is none; nested views are not searched.
     */
    public EmptyView findEmptyView(ViewGroup parentView) {
        View childAt;

        for (int i = 0; i < parentView.getChildCount(); i++) {
            childAt = parentView.getChildAt(i);

            if (childAt instanceof EmptyView) {
                return (EmptyView) childAt;
            }
        }

        return null;
    }

    /**
     * Loads the stored login on every call. Callers here treat null as "not logged in".
     */
    public ResponseLogin getLoginData() {
        return ResponseLogin.loadInstance(getApplicationContext());
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be AndroidApplication.
        app = (AndroidApplication) getApplicationContext();

        // Register this activity as the application's current one
        app.setCurrentActivity(this);
        // Created before any showLoading call, which would otherwise dereference null.
        setupLoadingDialog();
        storage = SessionManager.getInstance(getApplicationContext());
        helper = new ImageLoader(getApplicationContext());
        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app has posted whenever any screen is created.
        notificationManager.cancelAll();
        setStatusBarColor(AppUtils.accentColor);

        // Runs at most once per process; see sessionChecked.
        runStartupCheck();

    }


    @Override
    protected void onDestroy() {
        // Clears the pointer only if it still refers to this activity, so a newer activity that
        // has already registered is not wiped.
        clearCurrentUser();
        super.onDestroy();
        // Clears any queued show, so a show posted before destruction does nothing.
        hideLoading5();
        foreground = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Maps the toolbar's home/up button to the back action.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearCurrentUser() {
        if (equals(app.getCurrentActivity())) {
            app.setCurrentActivity(null);
        }
    }

    @Override
    protected void onPause() {
        // onResume sets the pointer again, so it points to the resumed activity.
        clearCurrentUser();
        super.onPause();
        foreground = false;
    }

    /**
     * Publishes update status 1 in the static field, then asks asynchronously for update info. The
     * request is made only if the info call succeeds. Requires appUpdateManager from onResume.
     */
    public void checkVersionUpdate(boolean forceUpdate) {
        int updateStatus = 1;
        AndroidApplication.updateStatus = updateStatus;

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                appUpdateInfo -> {
                    requestAppUpdate(forceUpdate, appUpdateInfo);
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        app.setCurrentActivity(this);
        foreground = true;
        // A new manager on each resume, so later update calls use this instance.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Shows the restart prompt for an already-downloaded flexible update, or resumes an
        // immediate update that was interrupted.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(
                info -> {
                    onAppUpdateState(info);
                }
        );
        String packageName = getClass().getPackage().getName();

        // Skips activities whose package name contains "clientview". It also applies only while
        // the root background is still the default colorBackground ColorDrawable. Once Glide sets
        // the image, the background is no longer a ColorDrawable, so later resumes do not reload
        // it.
        if (!packageName.contains("clientview") && showBackground) {
            View rootView = findViewById(android.R.id.content).getRootView();
            Drawable background = rootView.getBackground();
            if (background instanceof ColorDrawable) {
                int currentColor = ((ColorDrawable) background).getColor();
                if (currentColor == getResources().getColor(R.color.colorBackground)) {
                    ResponseLogin loginData = getLoginData();
                    // Only runs when a login exists with decoration config; getConfig() itself is
                    // assumed non-null.
                    if (loginData != null && loginData.getConfig().getDecoration() != null) {
                        // Loaded with the application context, so the request follows the
                        // application's lifecycle rather than this activity's.
                        Glide.with(getApplicationContext())
                                .load(loginData.getConfig().getDecoration().getBackgroundApp())
                                .centerCrop().into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        // DST_OVER draws colorBackground behind the image, so
                                        // transparent areas show the default background colour.
                                        resource.setColorFilter(getResources().getColor(R.color.colorBackground), PorterDuff.Mode.DST_OVER);
                                        rootView.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        foreground = true;

        // The poller is started only when a non-empty session key is stored.
        if (!TextUtils.isEmpty(storage.getString(CacheKeys.getSessionKey()))) {
            poller.start();
        }

        // Paired with the unregister in onStop, so events reach only started activities.
        EventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        poller.stop();
        EventBus.unregister(this);

        // Removes the flexible-update listener from the manager created in onResume.
        appUpdateManager.unregisterListener(installListener);
    }

    @Override
    public void setContentView(View view) {

        // Only this View overload is overridden. It wraps the caller's view in the base layout
        // that banners, chat panels and the snackbar attach to.
        binding = ActivityBaseBinding.inflate(getLayoutInflater());
        binding.baseContainer.addView(view);

        ResponseLogin responseLogin = getLoginData();

        // Banners and the maintenance check run only with stored login data and never on the
        // splash screen.
        boolean showBanners = shouldShowBanners(responseLogin);

        if (showBanners) {
            loadBanners();
            // May start another activity, or finish this one, before the content is attached.
            handleMaintenance(responseLogin.getConfig().getMode(), responseLogin.getConfig().getModeMsg(), responseLogin.getConfig().getMenuType());
        }

        // The wrapper root, not the caller's view, becomes the activity content.
        super.setContentView(binding.getRoot());

    }


    /**
     * The flag is set before the check runs, so even a check that throws is not retried.
     */
    private synchronized void runStartupCheck() {
        if (sessionChecked) return;
        sessionChecked = true;
        ResponseLogin user = getLoginData();
        new StartupChecker(BaseActivity.this, user).check();
    }

    public void logoutAndRedirect() {
        new LogoutHelper(BaseActivity.this).logout();
    }

    // -----------------------------------------------------------

    private boolean shouldShowBanners(ResponseLogin responseLogin) {
        // False when there is no login, which also protects loadBanners from a null user.
        return responseLogin != null && !(this instanceof SplashActivity);
    }


    private void showBanner(boolean isYDevMode, String devModeString) {
        updateBanner(isYDevMode, devModeString);
    }

    /**
     * Returns the theme resource id declared for this component, or 0 if it has none or the lookup
     * fails.
     */
    private int getActivityTheme() {
        int theme = 0;
        try {
            theme = getPackageManager().getActivityInfo(getComponentName(), 0).theme;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return theme;
    }


    // region
    // Chat notifications

    private void showChatNotification(MsgChat message) {
        addChatBanner(message);
    }

    /**
     * Adds a ChatPanel aligned to the top of bannerLayout's parent; the cast requires that parent
     * to be a RelativeLayout. Elevation keeps the panel above the other children.
     */
    private void addChatBanner(MsgChat message) {
        ChatPanel msgChat = new ChatPanel(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        msgChat.getRootLayout().setElevation(5f);
        int theme = getActivityTheme();
        // An extra top margin of 35dp is added when the content has an explanation image or the
        // activity uses either of two specific themes.
        if (binding.baseContainer.findViewById(R.id.explanation_image) != null || theme == R.style.ThemeSplashWishWebTransparent || theme == R.style.ExplanationDialog) {
            params.setMargins(DeviceInfo.dpToPx(5), DeviceInfo.dpToPx(35), DeviceInfo.dpToPx(5), 0);
        }

        msgChat.getRootLayout().setLayoutParams(params);
        ((RelativeLayout) binding.bannerLayout.getParent()).addView(msgChat.getRootLayout());
        msgChat.showMessage(message);
    }

    /**
     * Chooses the dialog variant from the dev-mode flag in Koin config. In dev mode the dialog
     * gets an action button that opens the disable-dev-mode input. Its callback maps errors
     * through ErrorMapper into handleError.
     */
    private void setupLoadingDialog() {

        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);

        boolean isToolbarVisible = config.getYdevMode();
        if (isToolbarVisible) {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onError(@NonNull final ErrorInfo errorInfo) {
                    handleError(ErrorMapper.map(errorInfo));
                }

                @Override
                public void onSuccess() {
                    Logger2.onDevModeDisabled();
                    // Read before hideLoading5 dismisses the dialog, so the loading state can be
                    // restored afterwards.
                    boolean wasShowing = loadingDialog.isShowing();
                    loadingDialog.hideActionButton();
                    hideLoading5();
                    // loadBanners also rebuilds loadingDialog from the current dev-mode flag, so
                    // the showLoading below acts on that new instance.
                    loadBanners();
                    if (wasShowing) {
                        showLoading();
                    }
                }
            };

            loadingDialog = new LoadingDialog(this, AppUtils.primaryColor, LocalizedStrings.get("YDEV_DISABLE_TITLE"), () -> showDevDisableDialog(callback));

        } else {
            loadingDialog = new LoadingDialog(this, AppUtils.primaryColor);
        }
    }
    // endregion

    private void showLoadingDialog() {
        // Returns early when a hide came in after the show was posted.
        if (!loadingPending) {
            return;
        }
        loadingPending = false;
        loadingDialog.show();
    }

    /**
     * Continues only when an update is available and the immediate type is allowed. forceUpdate
     * chooses the immediate flow; otherwise the flexible flow is used and the install listener is
     * registered to catch the finished download. The result comes back through updateLauncher.
     */
    private void requestAppUpdate(boolean forceUpdate, AppUpdateInfo appUpdateInfo) {
        int UPDATE_TYPE;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            // Request the update.
            if (forceUpdate) {
                UPDATE_TYPE = AppUpdateType.IMMEDIATE;
            } else {
                UPDATE_TYPE = AppUpdateType.FLEXIBLE;
                appUpdateManager.registerListener(installListener);
            }


            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateLauncher,
                    AppUpdateOptions.newBuilder(UPDATE_TYPE).build());

        }
    }

    // Update checks

    private void onInstallStateChanged(InstallState state) {
        // Only a finished download acts, by offering a restart; every other status is ignored.
        switch (state.installStatus()) {
            case InstallStatus.DOWNLOADED:
                showUpdateSnackbar();
                break;
            default:
                break;
        }
    }

    private void onAppUpdateState(AppUpdateInfo appUpdateInfo) {
        // A download finished while this screen was away shows the restart prompt. Otherwise an
        // immediate update still in progress is resumed.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateSnackbar();
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    updateLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build());
        }
    }

    private void onUpdateResult(ActivityResult result) {
        // Only RESULT_OK is handled; cancelled or failed flows are ignored.
        if (result.getResultCode() == RESULT_OK) {
            Logger.log("UPDATER", "Update flow succeeded! Result code: " + result.getResultCode());
            showUpdateSnackbar();
        }
    }

    /**
     * Replaces the incoming message rather than appending to it, which matters only because it
     * runs first. The expiry date is reformatted from year-month-day to day/month/year before
     * being put into the placeholder.
     */
    private String appendDemoMessage(String message, ResponseLogin user) {

        final String demoDate = user.getCompany().getExpirationDate();
        if (!TextUtils.isEmpty(demoDate)) {
            String expiredDate = DateUtils.formatDate(demoDate, "yyyy-MM-dd", "dd/MM/yyyy");
            message = AppUtils.fillPlaceholder(LocalizedStrings.get("DEMO_MSG"), expiredDate);
        }

        return message;
    }

    private String appendModeMessage(String message, ResponseLogin user) {
        if (user.getConfig().getMode() == 1) {
            // The separator is added only when text already exists. Example: "" with "M" gives
            // "M"; "D" with "M" gives "D - M".
            message += (TextUtils.isEmpty(message) ? "" : " - ") +
                    user.getConfig().getModeMsg();
        }

        return message;
    }

    private String appendQuarantineMessage(String message, ResponseLogin user) {
        // Appended only when the user is quarantined and the quarantine text is non-empty.
        if (user.getConfig().getQuarantined() == 1) {
            if (!TextUtils.isEmpty(user.getConfig().getQuarantineMsg())) {
                message += (TextUtils.isEmpty(message) ? "" : " - ") +
                        user.getConfig().getQuarantineMsg();
            }
        }

        return message;
    }

    /**
     * Reads the dev-mode flag on a TaskRunner, then posts the banner update through a TaskQueue.
     */
    private void initBanner(String title) {
        TaskQueue q = new TaskQueue();
        TaskRunner bg = new TaskRunner();
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);

        bg.execute(() -> {
            checkYdevBanner(config, q, title);
        });
    }

    private void checkYdevBanner(ConfigJavaHelper config, TaskQueue q, String title) {
        boolean isToolbarVisible = config.getYdevMode();
        q.post(() -> {
            showBanner(isToolbarVisible, title);
        });
    }

    private void onScreenshotReportClick(String path, DialogInterface dialog, int which) {
        openAddTicket(path);
    }

    private void openAddTicket(String path) {
        Intent intent = new Intent(this, AddTicketActivity.class);
        intent.putExtra("uri", "content://media/" + path);
        intent.putExtra("type", 6);
        startActivity(intent);
    }

    private void showUpdateSnackbar() {
        if (binding != null) {
            // Indefinite length keeps the prompt up until the user restarts. The null check covers
            // screens that never called setContentView(View).
            Snackbar snackbar = Snackbar.make(binding.baseContainer, LocalizedStrings.get("UPDATE_DOWNLOADED"), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(LocalizedStrings.get("RESTART"), this::onRestartClick);
            snackbar.setActionTextColor(AppUtils.primaryColor);
            snackbar.show();
        }
    }

    private void onRestartClick(View view) {
        // Triggers the completion of the update of the app for the flexible flow.
        appUpdateManager.completeUpdate();
    }

}
