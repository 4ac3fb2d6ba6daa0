/*
 * Builds the account settings screen as a passive view. onCreateView inflates the layout and
 * creates a SettingsPresenter2 bound to this fragment, and each onResume asks the presenter to
 * refresh. The presenter then calls the SettingsDialogView methods here to show or hide sections,
 * set switches and spinners, and attach click listeners. User actions flow the other way, through
 * the private on...Click and on...Toggled handlers, which either start another activity directly
 * or forward to a presenter method. The binding and presenter fields are shared by every callback,
 * so none may run before onCreateView. Some outcomes reach the hosting activity only as activity
 * result codes.
 */
package app.settings;

import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;

import databinding.CoworkerItemBinding;
import databinding.FragmentAccountSettingsBinding;

import app.util.ImageLoader;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.ImageUrls;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;

import androidx.activity.result.ActivityResult;

import dialogs.DialogUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.favourites.FavouritesActivity;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.multimedia.MultimediaActivity;
import com.valtevel.brasarex.ui.settings.SettingsActivity;
import com.valtevel.brasarex.ui.settings.block_user.BlockUserActivity;
import com.valtevel.brasarex.ui.settings.content_home.ContentHomeActivity;
import com.valtevel.brasarex.ui.settings.legal.SettingsLegalActivity;
import com.valtevel.brasarex.ui.settings.security.change_pin.ChangePinActivity;
import com.valtevel.brasarex.ui.settings_notifications.SettingsNotificationsActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public class AccountSettingsFragment extends BaseFragment implements SettingsDialogView {
    /**
     * Set in onCreateView. Every show, set and listener method below reads it, so they all assume
     * the view has already been created.
     */
    private FragmentAccountSettingsBinding binding;
    /**
     * Created in onCreateView with this fragment as its view. It supplies the user data and
     * receives every user action forwarded from the handlers at the end of the class.
     */
    private SettingsPresenter2 presenter;
    /**
     * Holds the index last reported through showDebugOptions. It starts at -1 so that finishFlow
     * reports a change if it runs before any index has been recorded.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentAccountSettingsBinding.inflate(inflater, container, false);

        // The presenter must exist before showLastLogin runs, because that method reads the user
        // data through it.
        presenter = new SettingsPresenter2(this);
        showLastLogin();

        showVersion();

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only on creation, so the presenter drives all the view
        // callbacks again each time the screen comes back to the foreground.
        presenter.refreshSettings();
        // The up indicator is replaced with a white-tinted info icon, as built in
        // applyActionBarIcon.
        applyActionBarIcon();
    }

    private void showVersion() {
        // getContext is null while the fragment is detached. In that case the version text keeps
        // its inflated value.
        if (getContext() != null) {
            binding.versionText.setText(DeviceInfo.getVersionText(getContext()));
        }
    }

    /**
     * Shows a localized label, a newline, then the last login date formatted with the pattern "dd
     * MMM HH:mm". With no user data nothing changes; with a user but no date the text view is
     * hidden.
     */
    private void showLastLogin() {
        ResponseLogin user = presenter.getUserData();
        if (user != null) {
            if (user.getLastLoginDate() == null) {
                binding.lastLoginText.setVisibility(View.GONE);
            } else {
                binding.lastLoginText.setText(String.format("%s\n%s", LocalizedStrings.get("LAST_LOGIN_TEXT"), DateUtils.format(user.getLastLoginDate(), "dd MMM HH:mm")));
            }
        }
    }

    private void openFavourites() {
        Intent i = new Intent(getActivity(), FavouritesActivity.class);
        startActivity(i);
    }

    private void openBlockedUsers() {
        Intent i = new Intent(getActivity(), BlockUserActivity.class);
        startActivity(i);
    }

    private void openContentHome() {
        Intent i = new Intent(getActivity(), ContentHomeActivity.class);
        // The origin_settings extra is also put by openNotificationSettings and openMultimedia.
        i.putExtra("origin_settings", true);
        startActivity(i);
    }

    /**
     * The link opens only when the presenter has user data, but the user object itself is not
     * passed to the link.
     */
    private void openWiki() {
        ResponseLogin user = presenter.getUserData();
        if (user != null) {
            UniversalLink wiki = new UniversalLink("", "https://wiki.example/ywiki");
            wiki.redirection(getActivity());
        }
    }

    /**
     * Launches the login screen in add-session mode through activityResultHelper, so
     * onAddSessionResult receives its outcome.
     */
    private void openAddSessionLogin() {
        Intent i = new Intent(getActivity(), LoginActivity.class);
        i.putExtra("add_session", true);
        activityResultHelper.launch(i, this::onAddSessionResult);
    }

    /**
     * Takes no arguments. All state is loaded through the presenter once onCreateView runs.
     */
    public static AccountSettingsFragment newInstance() {
        return new AccountSettingsFragment();
    }

    private void openLegal() {
        Intent i = new Intent(getActivity(), SettingsLegalActivity.class);
        startActivity(i);
    }

    /**
     * The click listener is attached even when the button is hidden. Most setters below follow
     * this pattern, so a later call that shows the view needs no rebinding.
     */
    @Override
    public void setFavouritesVisible(boolean visible) {
        if (visible) {
            binding.favouritesButton.setVisibility(View.VISIBLE);
        } else {
            binding.favouritesButton.setVisibility(View.GONE);
        }
        binding.favouritesButton.setOnClickListener(this::onFavouritesClick);
    }

    @Override
    public void setAddSessionVisible(boolean visible) {
        if (visible) {
            binding.addSessionContainer.setVisibility(View.VISIBLE);
            // Unlike the other visibility setters, this one attaches the click listener only when
            // the container is shown.
            binding.addSessionButton.setOnClickListener(this::onAddSessionClick);
        } else {
            binding.addSessionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDevModeSwitchVisible(boolean visible) {
        if (visible) {
            binding.optionSwitch.setVisibility(View.VISIBLE);
            // Showing the switch asks the presenter to load the stored dev mode state.
            // setDevModeSwitchChecked is the method that applies a checked state to it.
            presenter.loadDevMode();
        } else {
            binding.optionSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDevModeSwitchChecked(boolean checked) {
        // The listener is removed before setChecked, so a change made by the presenter does not
        // open the enable or disable code dialog in onDevModeToggled. It is attached again below.
        binding.optionSwitch.setOnCheckedChangeListener(null);
        binding.optionSwitch.setChecked(checked);
        if(checked){
            // Checked switches take the app's primary colour and unchecked ones the grey switch
            // colour, the same rule used by every switch on this screen.
            AppUtils.tintSwitch(binding.optionSwitch, AppUtils.primaryColor);
        }else{
            AppUtils.tintSwitch(binding.optionSwitch,  ContextCompat.getColor(requireContext(), R.color.switch_grey));
        }

        binding.optionSwitch.setOnCheckedChangeListener(this::onDevModeToggled);
        // Banners are reloaded only when the host is a BaseActivity. Any other host is skipped
        // without error.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).loadBanners();
        }
    }

    /**
     * Re-reads every localized label after a language change and puts the new text, passed as
     * executable, into sessionActionText. It then asks the presenter for the app link steps and
     * reminder options again, and finally has the host refresh its own texts.
     */
    private void bindSettings(String executable) {
        binding.sessionHeader.refreshText();
        binding.sessionActionText.setText(executable);
        binding.actionHeader.refreshText();
        binding.primaryActionButton.refreshText();
        binding.notificationsHeader.refreshText();
        binding.notificationsButton.refreshText();
        binding.contentHeader.refreshText();
        binding.contentHomeButton.refreshText();
        binding.multimediaButton.refreshText();
        binding.galleryButton.refreshText();
        binding.legalHeader.refreshText();
        binding.legalButton.refreshText();
        binding.accountHeader.refreshText();
        binding.addSessionButton.refreshText();
        binding.pushSwitch.refreshText();
        binding.notificationsSwitch.refreshText();
        binding.clearCacheButton.refreshText();
        binding.changePinButton.refreshText();
        binding.miscLabel.refreshText();
        binding.wikiButton.refreshText();
        // This label is built from a template rather than refreshText: its placeholder is filled
        // with the platform settings name from the string resources.
        binding.batteryText.setText(AppUtils.fillPlaceholder(LocalizedStrings.get("WHITELIST_SETTINGS"), getString(R.string.battery_optimized_platform_settings)));
        binding.secondaryActionText.refreshText();
        binding.extraLabel.refreshText();
        binding.blockedUsersButton.refreshText();
        binding.disconnectionButton.refreshText();
        binding.favouritesButton.refreshText();
        binding.footerLabel.refreshText();

        presenter.showAppLinkSteps();
        presenter.refreshReminderOptions();

        // The non-null host is cast without a check, so it must be a SettingsActivity.
        if (getActivity() != null) {
           ((SettingsActivity) getActivity()).refreshTexts();
        }
    }

    /**
     * Step one of account deletion. The message joins the title and message strings with a space.
     * Confirming leads to onDeleteAccountConfirmed, which opens the three-option dialog.
     */
    private void confirmDeleteAccount() {

        String msg = LocalizedStrings.get("CONFIRMATION_DELETE_ACCOUNT_TITLE") + " " + LocalizedStrings.get("CONFIRMATION_DELETE_ACCOUNT_MSG");
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LocalizedStrings.get("DELETE_ACCOUNT_TITLE"), msg,
                LocalizedStrings.get("DELETE"), LocalizedStrings.get("DONT_DELETE"), this::onDeleteAccountConfirmed);
    }



    /**
     * Step two of account deletion. The user chooses between deleting only the account and
     * deleting it with its content; the cancel option has no handler.
     */
    private void showDeleteAccountOptions() {

        DialogUtils.showThreeOptionDialog((BaseActivity) getActivity(),
                LocalizedStrings.get("DELETE_ACCOUNT_TITLE"),
                LocalizedStrings.get("DELETE_ONLY_ACCOUNT_OR_ALL_CONTENT"),
                LocalizedStrings.get("DELETE_ACCOUNT_ONLY"),
                LocalizedStrings.get("DELETE_ACCOUNT_AND_CONTENT"),
                LocalizedStrings.get("CANCEL"), this::onDeleteAccountOnlyChosen,
                this::onDeleteAccountWithContentChosen);
    }

    /**
     * getActivity is null-checked but then cast to BaseActivity, so a non-null host must be a
     * BaseActivity.
     */
    private void applyActionBarIcon() {
        if (getActivity() != null) {
            ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                Drawable myDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_info_outline_black_24dp, null);
                if (myDrawable != null) {
                    int colorInt = ContextCompat.getColor(requireContext(), R.color.white);
                    // SRC_ATOP keeps the icon's alpha shape and paints every visible pixel white.
                    myDrawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(myDrawable);
                }
            }
        }
    }

    @Override
    public void setMultiAccountEnabled(boolean enabled) {
        // With multi-account enabled, the header reads CHOOSE_ACCOUNT and the add-session button
        // is shown. Otherwise the header reads ACCOUNT and the button is hidden.
        binding.accountHeader.setText(LocalizedStrings.get(enabled ? "CHOOSE_ACCOUNT" : "ACCOUNT"));
        if (enabled) {
            binding.addSessionButton.setVisibility(View.VISIBLE);
        } else {
            binding.addSessionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrivateChatSwitch(boolean visible, boolean privateChatEnabled) {
        if (visible) {
            binding.pushSwitch.setVisibility(View.VISIBLE);
            // The switch shows the opposite of the flag
            if (privateChatEnabled) {
                // The second argument of setCheckedState is passed as false in every call in this
                // file. The switch is checked when privateChatEnabled is false, shown in the primary
                // colour. When privateChatEnabled is true it is unchecked and grey.
                binding.pushSwitch.setCheckedState(false, false);
                AppUtils.tintSwitch(binding.pushSwitch, ContextCompat.getColor(requireContext(), R.color.switch_grey));
            } else {
                binding.pushSwitch.setCheckedState(true, false);
                AppUtils.tintSwitch(binding.pushSwitch, AppUtils.primaryColor);
            }
        } else {
            binding.pushSwitch.setVisibility(View.GONE);
        }
        // The listener is attached after the state is set. In onPrivateChatToggled, a checked
        // switch leads to updateUserSettings(true) on the presenter.
        binding.pushSwitch.setOnCheckedChangeListener(this::onPrivateChatToggled);
    }

    @Override
    public void setChangePinVisible(boolean visible) {
        if (visible) {
            binding.changePinButton.setVisibility(View.VISIBLE);
        } else {
            binding.changePinButton.setVisibility(View.GONE);
        }
        binding.changePinButton.setOnClickListener(this::onChangePinClick);
    }

    @Override
    public void showLoginReminder(int i, ArrayList<String> lastLoginList, boolean lastLoginAvailable) {
        if (getActivity() != null) {
            if (lastLoginAvailable) {
                binding.optionSpinnerContainer.setVisibility(View.VISIBLE);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, lastLoginList);
                binding.optionSpinner.setAdapter(adapter);
                AppUtils.styleSpinner(binding.optionSpinner);
                // Spinner reports its initial selection after layout, so saveUserSetting may run
                // once with the preselected index even without a user tap.
                binding.optionSpinner.setSelection(i);
                binding.optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // This i shadows the method parameter and is the position the user picked.
                        presenter.saveUserSetting(i);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

            } else {
                binding.optionSpinnerContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setNotificationsVisible(boolean visible) {
        if (visible) {
            binding.notificationsContainer.setVisibility(View.VISIBLE);
        } else {
            binding.notificationsContainer.setVisibility(View.GONE);
        }
        binding.notificationsButton.setOnClickListener(this::onNotificationsClick);
        // This button opens the same notifications screen, but with show_disconnection set to
        // true.
        binding.disconnectionButton.setOnClickListener(this::onDisconnectionClick);
    }

    @Override
    public void showLegal() {
        // The legal section is only ever shown here; nothing in this class hides it again.
        binding.legalContainer.setVisibility(View.VISIBLE);
        binding.legalButton.setOnClickListener(this::onLegalClick);
    }

    @Override
    public void setGalleryVisible(boolean visible) {
        if (visible) {
            binding.galleryButton.setVisibility(View.VISIBLE);
        } else {
            binding.galleryButton.setVisibility(View.GONE);
        }
        binding.galleryButton.setOnClickListener(this::onGalleryClick);
    }

    @Override
    public void showFingerprintSwitch(boolean visible, boolean checked) {
        if (visible) {
            binding.notificationsSwitchContainer.setVisibility(View.VISIBLE);
            if (checked) {
                // Unlike the push switch, this switch follows the flag directly: checked true means
                // checked and tinted with the primary colour.
                binding.notificationsSwitch.setCheckedState(true, false);
                AppUtils.tintSwitch(binding.notificationsSwitch, AppUtils.primaryColor);
            } else {
                binding.notificationsSwitch.setCheckedState(false, false);
                AppUtils.tintSwitch(binding.notificationsSwitch, ContextCompat.getColor(requireContext(), R.color.switch_grey));
            }
        } else {
            binding.notificationsSwitchContainer.setVisibility(View.GONE);
        }
        binding.notificationsSwitch.setOnCheckedChangeListener(this::onFingerprintToggled);
    }

    @Override
    public void bindClearCache() {
        binding.clearCacheButton.setOnClickListener(this::onClearCacheClick);
    }

    @Override
    public void showDeleteAccountText(String text) {
        // Once called, the delete text is always shown in the error red colour. Tapping it starts
        // the two-step deletion dialogs.
        binding.deleteAccountText.setVisibility(View.VISIBLE);
            binding.deleteAccountText.setText(text);
            binding.deleteAccountText.setTextColor(getResources().getColor(R.color.red_error));

        binding.deleteAccountText.setOnClickListener(this::onDeleteAccountClick);
    }

    @Override
    public void setSecurityVisible(boolean visible) {
        if (visible) {
            // This container wraps the whole section, while setBlockedUsersVisible controls only
            // the button inside it, so both must be visible for the button to appear.
            binding.blockedUsersContainer.setVisibility(View.VISIBLE);
        } else {
            binding.blockedUsersContainer.setVisibility(View.GONE);
        }
        binding.blockedUsersButton.setOnClickListener(this::onBlockedUsersClick);
    }

    @Override
    public void setBlockedUsersVisible(boolean visible) {
        if (visible) {
            binding.blockedUsersButton.setVisibility(View.VISIBLE);
        } else {
            binding.blockedUsersButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTextState(boolean visible, String text) {
        if (visible) {
            binding.actionContainer.setVisibility(View.VISIBLE);
            binding.primaryActionButton.setVisibility(View.VISIBLE);
            binding.secondaryActionText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(text)) {
                binding.secondaryActionText.setText(text);
                binding.secondaryActionText.setVisibility(View.VISIBLE);
            }
        } else {
            binding.actionContainer.setVisibility(View.GONE);
            binding.primaryActionButton.setVisibility(View.GONE);
            binding.secondaryActionText.setVisibility(View.GONE);
        }
        binding.primaryActionButton.setOnClickListener(this::onChangePasswordClick);
        binding.secondaryActionText.setOnClickListener(this::onPasswordExpiryClick);
    }

    @Override
    public void showBatteryOptimization(boolean visible, boolean warningVisible, boolean dividerVisible, String text) {
        if (visible) {
            binding.batteryButton.setVisibility(View.VISIBLE);
            if (warningVisible) {
                binding.batteryWarningIcon.setVisibility(View.VISIBLE);
            } else {
                binding.batteryWarningIcon.setVisibility(View.GONE);
            }
                // Both the warning icon and the explanatory text depend on warningVisible. The
                // dividerVisible flag has no effect in this method.
                if (warningVisible) {
                binding.batteryText.setVisibility(View.VISIBLE);
                binding.batteryText.setText(text);
            } else {
                binding.batteryText.setVisibility(View.GONE);
            }
        } else {
            binding.batteryButton.setVisibility(View.GONE);
        }
        // The listener is bound even when the battery button is hidden.
        binding.batteryButton.setOnClickListener(this::onBatteryClick);
    }

    @Override
    public void setContentHomeVisible(boolean visible) {
        if (visible) {
            binding.contentHomeButton.setVisibility(View.VISIBLE);
        } else {
            binding.contentHomeButton.setVisibility(View.GONE);
        }
        binding.contentHomeButton.setOnClickListener(this::onContentHomeClick);
    }

    @Override
    public void setMultimediaVisible(boolean visible) {
        if (visible) {
            binding.multimediaButton.setVisibility(View.VISIBLE);
        } else {
            binding.multimediaButton.setVisibility(View.GONE);
        }
        binding.multimediaButton.setOnClickListener(this::onMultimediaClick);
    }

    @Override
    public void setHelpVisible(boolean visible) {
        if (visible) {
            binding.wikiButton.setVisibility(View.VISIBLE);
        } else {
            binding.wikiButton.setVisibility(View.GONE);
        }
        binding.wikiButton.setOnClickListener(this::onHelpClick);
    }

    @Override
    public void bindAppSettings() {
        binding.appSettingsButton.setOnClickListener(this::onAppSettingsClick);
    }

    private void openChangePin() {
        Intent i = new Intent(getActivity(), ChangePinActivity.class);
        startActivity(i);
    }

    /**
     * Opens the system list of battery optimization exemptions, not a request for this app, so no
     * package data is set on the intent.
     */
    private void openBatteryOptimizationSettings() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        startActivity(intent);
    }

    private void openAppSettings() {
        if (getContext() == null) {
            return;
        }
        Intent i = new Intent();
        String p = "package:" + getContext().getPackageName();
        // From API level 31 (S) the open-by-default page is used, and the app details page before
        // that. Both take the package: URI built above, for example "package:" followed by this
        // app's package name.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            i.setAction(Settings.ACTION_APP_OPEN_BY_DEFAULT_SETTINGS);
        } else {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        }
        i.setData(Uri.parse(p));
        startActivity(i);
    }

    /**
     * showDisconnection is true from the disconnection button and false from the notifications
     * button.
     */
    private void openNotificationSettings(boolean showDisconnection) {
        Intent i = new Intent(getActivity(), SettingsNotificationsActivity.class);
        i.putExtra("origin_settings", true);
        i.putExtra("show_disconnection", showDisconnection);
        startActivity(i);
    }

    @Override
    public void clearSessions() {
        binding.sessionsContainer.removeAllViews();
    }

    /**
     * The message is shown as the loading text, so it stays up until finishLoading calls
     * hideLoading3.
     */
    @Override
    public void showMessage(String txt) {
        setLoadingMessage(txt);
        showLoading2();
    }

    @Override
    public void finishLoading() {
        hideLoading3();
    }

    /**
     * menuOption is 1 from the multimedia button and 2 from the gallery button, and it is passed
     * on as the type extra.
     */
    private void openMultimedia(int menuOption) {
        Intent intent = new Intent(getActivity(), MultimediaActivity.class);
        intent.putExtra("origin_settings", true);
        intent.putExtra("type", menuOption);
        startActivity(intent);
    }

    private void onSessionClick(ResponseLogin r, View v) {
        presenter.switchToSession(r);
    }

    /**
     * Code dialog for turning dev mode on. The entered code goes to enableDevModeWithCode.
     */
    public void showEnableCodeDialog() {
        DialogUtils.showCodeDialog((BaseActivity) requireActivity(), true,
                LocalizedStrings.get("SEND"), code -> presenter.enableDevModeWithCode(code));
    }

    /**
     * Code dialog for turning dev mode off. The entered code is not used; accepting only resets
     * the session through the presenter.
     */
    public void showDisableCodeDialog() {
        DialogUtils.showCodeDialog((BaseActivity) requireActivity(), false,
                LocalizedStrings.get("ACCEPT"), code -> presenter.resetSession());
    }

    @Override
    public void showAccount(String title, String name, boolean selectable, ResponseLogin r) {

        if (getActivity() != null) {

            // Each call adds one row to sessionsContainer. Callers are expected to call
            // clearSessions first when rebuilding the list.
            CoworkerItemBinding b = CoworkerItemBinding.inflate(getActivity().getLayoutInflater());
            b.statusView.setVisibility(View.GONE);
            b.selectionView.setVisibility(View.GONE);
            b.detailText.setVisibility(View.GONE);
            b.infoView.setVisibility(View.GONE);
            b.nameText.setText(name);

            // The row background from the item layout is removed.
            b.getRoot().setBackground(null);

            if (selectable) {
                b.getRoot().setOnClickListener(v -> onSessionClick(r, v));
                b.logoutButton.setOnClickListener(v -> onLogoffSessionClick(r, v));
                new ImageLoader(requireContext()).target(b.logoutButton).loadDrawable(R.drawable.ic_logout);
            } else {
                b.getRoot().setOnClickListener(null);
                b.logoutButton.setVisibility(View.GONE);
            }

            // The avatar URL is requested at the size string "68x68".
            new ImageLoader(requireContext()).target(b.avatarImage).loadUrl(ImageUrls.withSize(r.getImage(), "68x68"), true, true);

            binding.sessionsContainer.addView(b.getRoot());
        }
    }

    /**
     * Confirms logging off another session with a dialog that shows that user's image and full
     * name. Confirm calls logOffSession; cancel goes to the no-op ignoreClick.
     */
    private void showLogoffConfirm(ResponseLogin r) {
        DialogUtils.showImageConfirmDialog((BaseActivity) getActivity(),
                LocalizedStrings.get("LOGOFF"),
                AppUtils.fillPlaceholder(LocalizedStrings.get("LOGOFF_MSG_USER"), r.getFullName()),
                r.getImage(),
                LocalizedStrings.get("LOGOFF"),
                LocalizedStrings.get("CANCEL"),
                AppUtils.primaryColor,
                view -> confirmLogoff(r, view),
                view -> ignoreClick(view),
                true);
    }

    private static void ignoreClick(View v) {
    }

    private void confirmLogoff(ResponseLogin r, View v) {
        presenter.logOffSession(r);
    }

    @Override
    public void showFailure(HappyException error) {
        showError(error);
    }

    @Override
    public void showLanguageOptions(String[] language) {
        DialogUtils.showListDialog((BaseActivity) getActivity(), this::onLanguageSelected, language);
    }

    @Override
    public void showNotice(String text) {
        binding.noticeText.setText(text);
    }

    /**
     * The same sessionActionText view that bindSettings fills shows the language here, and it
     * opens the language choice through the listener supplied by the caller.
     */
    @Override
    public void showLanguage(String text, View.OnClickListener listener) {
        binding.sessionActionText.setText(text);
        binding.sessionActionText.setOnClickListener(listener);
    }

    @Override
    public void showLanguageLoaded(String text) {
        // Rebinds every label first. Then the host's result is set to 112, which its caller
        // receives when the host finishes.
        bindSettings(text);
        if (getActivity() != null) {
            getActivity().setResult(112);
        }
    }

    @Override
    public void showErrorDialog(String title, String message) {
        // requireActivity throws if the fragment is detached. The dialog is shown only when the
        // host is a BaseActivity.
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseActivity) {
            DialogUtils.showMessageDialog((BaseActivity) activity, title, message);
        }
    }

    @Override
    public void tintHeaders() {
        binding.notificationsHeader.setTextColor(AppUtils.primaryColor);
        binding.legalHeader.setTextColor(AppUtils.primaryColor);
        binding.sessionHeader.setTextColor(AppUtils.primaryColor);
        binding.actionHeader.setTextColor(AppUtils.primaryColor);
        binding.accountHeader.setTextColor(AppUtils.primaryColor);
        binding.contentHeader.setTextColor(AppUtils.primaryColor);
        binding.generalHeader.setTextColor(AppUtils.primaryColor);
    }

    @Override
    public void reportHostSelected(int selection) {
        // Report a change of the selected option to the caller
        if (selection != selectedIndex) {
            requireActivity().setResult(157);
        }
    }

    private void onAddSessionResult(ActivityResult result) {
        // Only RESULT_OK from the add-session login counts. On it, the host sets result 7000 and
        // finishes; any other result leaves this screen open.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (getActivity() != null) {
                getActivity().setResult(7000);
                getActivity().finish();
            }
        }
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showDebugOptions(boolean canShow, int i) {
        // The index is stored first, even when the debug section stays hidden, so
        // reportHostSelected always compares against the latest value.
        selectedIndex = i;
        if (canShow) {

            binding.debugActionButton.setOnClickListener(this::onSandboxClick);
            binding.debugContainer.setVisibility(View.VISIBLE);
            // The spinner lists the endpoints string array and preselects i, so i must be an index
            // into that array.
            String[] items = getResources().getStringArray(R.array.endpoints);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, items);
            binding.errorTypeSpinner.setAdapter(adapter);
            AppUtils.styleSpinner(binding.errorTypeSpinner);
            binding.errorTypeSpinner.setSelection(i);
            binding.errorTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String item = (String) parent.getItemAtPosition(position);
                    // The presenter receives both the chosen endpoint string and its position.
                    presenter.setHost(item, position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            binding.debugSwitch.setCheckedState(presenter.isDebugViewsShown(), false);
            binding.debugSwitch.setOnCheckedChangeListener(this::onDebugViewsToggled);
        } else {
            binding.debugContainer.setVisibility(View.GONE);
        }
    }

    private void onHelpClick(View view) {
        openWiki();
    }

    private void onContentHomeClick(View view) {
        openContentHome();
    }

    private void onLegalClick(View view) {
        openLegal();
    }

    private void onMultimediaClick(View view) {
        openMultimedia(1);
    }

    private void onNotificationsClick(View view) {
        openNotificationSettings(false);
    }

    private void onDisconnectionClick(View view) {
        openNotificationSettings(true);
    }

    private void onAppSettingsClick(View view) {
        openAppSettings();
    }

    private void onBatteryClick(View view) {
        openBatteryOptimizationSettings();
    }

    private void onDeleteAccountClick(View view) {
        confirmDeleteAccount();
    }

    /**
     * The switch is not reset here; it keeps the toggled state until setDevModeSwitchChecked is
     * called.
     */
    private void onDevModeToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            showEnableCodeDialog();
        } else {
            showDisableCodeDialog();
        }
    }

    private void onFavouritesClick(View view) {
        openFavourites();
    }

    private void onAddSessionClick(View view) {
        openAddSessionLogin();
    }

    private void onSandboxClick(View view) {
        presenter.openSandbox();
    }

    private void onDebugViewsToggled(CompoundButton buttonView, boolean isChecked) {
        presenter.setDebugViewsShown(isChecked);
    }

    private void onBlockedUsersClick(View view) {
        openBlockedUsers();
    }

    private void onLanguageSelected(DialogInterface dialog, int which) {
        presenter.selectLanguage(which);
    }

    private void onGalleryClick(View view) {
        openMultimedia(2);
    }

    /**
     * The tint follows the tap right away, before the presenter stores the new fingerprint
     * setting.
     */
    private void onFingerprintToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.tintSwitch(binding.notificationsSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.notificationsSwitch, ContextCompat.getColor(requireContext(), R.color.switch_grey));
        }

        presenter.setFingerprintEnabled(isChecked);
    }

    /**
     * The cache is cleared only from the accept button; the cancel button has no handler.
     */
    private void onClearCacheClick(View view) {
        DialogUtils.showConfirmDialog((BaseActivity) getActivity(), LocalizedStrings.get("CONFIRM_DELETE_CACHE"),
                LocalizedStrings.get("MSG_CLEAN_CACHE"), LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"), (dialog, which) -> presenter.clearCache());
    }

    private void onChangePinClick(View view) {
        openChangePin();
    }

    private void onPasswordExpiryClick(View view) {
        presenter.openChangePassword();
    }

    private void onPrivateChatToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AppUtils.tintSwitch(binding.pushSwitch, AppUtils.primaryColor);
        } else {
            AppUtils.tintSwitch(binding.pushSwitch, ContextCompat.getColor(requireContext(), R.color.switch_grey));
        }
        presenter.updateUserSettings(isChecked);
    }

    private void onChangePasswordClick(View view) {
        presenter.openChangePassword();
    }

    /**
     * This confirmation deletes nothing itself; it opens the choice between the two delete
     * methods.
     */
    private void onDeleteAccountConfirmed(DialogInterface dialog, int which) {
        showDeleteAccountOptions();
    }

    private void onDeleteAccountOnlyChosen(DialogInterface dialog, int which) {
        presenter.deleteAccountOnly();
    }

    /**
     * This choice calls deleteAccountWithContent on the presenter, while the "account only" choice
     * calls deleteAccountOnly.
     */
    private void onDeleteAccountWithContentChosen(DialogInterface dialog, int which) {
        presenter.deleteAccountWithContent();
    }

    private void onLogoffSessionClick(ResponseLogin r, View v) {
        showLogoffConfirm(r);
    }
}
