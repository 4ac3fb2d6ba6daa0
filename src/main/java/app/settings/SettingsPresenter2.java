/*
 * Presents the settings screen by wrapping a SettingsPresenter store, attaching itself as that
 * store's view, and turning stored login, profile, language options and experiment flags into
 * show, hide and text calls on a SettingsDialogView. refreshSettings is the entry point: it loads
 * the profile, experiments and options, then either runs refreshAll or asks the store to load the
 * profile first. refreshAll fans out to the update methods, most of which read the store and push
 * one group of rows to the view. The other overridden methods pass user actions to the store and
 * store callbacks to the view, while account switching, session log-off and dev-mode codes are
 * handled here.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ServerExperiments;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.ui.settings.SandboxActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import biometrics.BiometricHelper;

import app.util.DateUtils;
import app.util.ImageLoader;
import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import launcher.AppRestarter;

import session.SessionManager;

public class SettingsPresenter2 implements SettingsView {
    private final SettingsDialogView view;
    private final SettingsPresenterApi store;
    private final LoginSessionDialog loginHelper;
    /**
     * Set by refreshSettings from store.getUserProfile(). updatePrivateChatOptions and
     * updateChangePin dereference it, so they must run only after it is non-null.
     */
    private ResponseProfile profile;
    /**
     * Read once in the constructor and never refreshed. updateNotifications and showDeleteAccount
     * use this copy, while the other update methods re-read store.getUserData() on each call.
     */
    private ResponseLogin userData;
    /**
     * Parallel language labels and values from the store, reassigned on every refreshSettings
     * call.
     */
    private Options options;
    private ServerExperiments experiments;

    public SettingsPresenter2(SettingsDialogView view) {
        this.view = view;

        // The store gets this presenter attached right away, so callbacks may arrive before
        // profile, options and experiments are set in refreshSettings.
        this.store = new SettingsPresenter(view.getContext());
        store.attachView(this);

        this.userData = store.getUserData();

        // loginHelper gets the login as read at this point. Its isEnabled, isPasswordChangeNeeded
        // and changePasswordIntent drive the session list, the password expiry label and the
        // password change screen.
        loginHelper = new LoginSessionDialog(view.getActivity(),
                store.getUserData(),
                SessionManager.getInstance(view.getContext()));
    }

    /**
     * Returns false for a null or empty string. Otherwise it parses the string with DateUtils and
     * lets isWithinMinutes test it against 7 × 24 × 60 = 10080 minutes.
     */
    private boolean isRecent(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) return false;
        // One week, in minutes
        return DateUtils.isWithinMinutes(7 * 24 * 60, DateUtils.parse(dateStr));
    }

    /**
     * Called only after refreshSettings has loaded profile, options and experiments; several
     * steps dereference them without null checks.
     */
    private void refreshAll() {
        view.tintHeaders();
        updateLanguage();
        updateSecurityBanner();
        updateNotifications();
        updateMenuItems();
        updateLegal();
        updateSessions();
        updateServerUrl();
    }

    private void updateSessions() {
        // loadSessions as written always returns true, so the add-session row is always made
        // visible.
        boolean isExpanded = loadSessions();
        view.setAddSessionVisible(isExpanded);
    }

    private void updateServerUrl() {
        String url = store.getHost();
        List<String> values = new ArrayList<>();
        Collections.addAll(values, view.getContext().getResources().getStringArray(R.array.endpoints));

        // indexOf gives -1 when the stored host is not among the R.array.endpoints entries, and
        // that case selects position 0 instead of passing -1 to the view.
        int selectedPosition = values.indexOf(url);
        boolean showWarning = AppUtils.isDisabled("https://admin.company.example");
        view.showDebugOptions(showWarning, selectedPosition == -1 ? 0 : selectedPosition);
    }

    private void updateLanguage() {
        String language = store.getStoredLanguage();
        // A stored language wins, and the current language from LocalizedStrings is used only when
        // nothing is stored.
        if (language == null) language = LocalizedStrings.getCurrentLanguage();

        String description = "";
        View.OnClickListener callback = null;
        // With values present, the label at the index whose value equals the language becomes the
        // description, and the row gets a click handler that opens the label list. If no value
        // matches, the description stays empty. With no values, the store translates the language
        // code and the callback stays null.
        if (options.getValues().length > 0) {
            for (int i = 0; i < options.getValues().length; i++) {
                if (options.getValues()[i].equals(language)) {
                    description = options.getLabels()[i];
                    break;
                }
            }
            callback = this::onLanguageClick;
        } else {
            description = store.translateLanguage(language);
        }
        view.showLanguage(description, callback);
    }

    private void updateLegal() {
        showLegal();
    }

    private void updateNotifications() {
        // False when no login was captured at construction. Otherwise notifications show for every
        // menu type except 2.
        boolean notificationsVisible = userData != null && userData.getConfig().getMenuType() != 2;
        view.setNotificationsVisible(notificationsVisible);
    }

    private void updateMenuItems() {
        updatePrivateChatOptions();
        updateReminderOptions();
        updateContentHome();
        updateMultimedia();
        updateGallery();
        updateFavourites();
        updateClearCache();
        updateDevMode();
        updateWhitelistItems();
        updateHelp();
        updateAppLinks();
    }

    private void updateSecurityBanner() {
        // All four rows are bound before the || combines their results, so each row is updated
        // even when an earlier one already makes the badge visible. The badge shows if any one of
        // them returns true.
        boolean passwordBanner = updatePasswordExpiry();
        boolean changePinVisible = updateChangePin();
        boolean fingerprintVisible = updateFingerprint();
        boolean blockedUsersVisible = updateBlockedUsers();

        boolean badgeVisible = passwordBanner || changePinVisible || fingerprintVisible || blockedUsersVisible;
        view.setSecurityVisible(badgeVisible);
    }

    private void clearDiskCache() {
        ImageLoader.get(view.getContext()).clearDiskCache();
    }

    private void onLanguageClick(View view) {
        this.view.showLanguageOptions(options.getLabels());
    }

    /**
     * Tells the view whether multi-account is enabled and, only when it is, rebuilds the account
     * rows from store.getStoredAccounts(). The delete-account text is bound in both cases.
     */
    private boolean loadSessions() {
        boolean isEnabled = loginHelper.isEnabled();
        view.setMultiAccountEnabled(isEnabled);
        if (isEnabled) {
            ArrayList<ResponseLogin> accounts = store.getStoredAccounts();
            ResponseLogin mainAccount = store.getUserData();
            // Clears the list before re-adding accounts, so repeated calls from logOffSession do
            // not duplicate rows.
            view.clearSessions();
            // With no main account no rows are added, and the list is left cleared.
            if (mainAccount != null) {
                for (ResponseLogin item : accounts) {
                    String url = item.getImage();
                    // Each row label is the account's full name followed by its company name in
                    // parentheses.
                    String label = item.getFullName() + " (" + item.getCompany().getName() + ")";
                    // Every stored account whose id differs from the main account's id is flagged
                    // as pending. The main account itself is not.
                    boolean isPending = !item.getId().equals(mainAccount.getId());
                    view.showAccount(url, label, isPending, item);
                }
            }
        }
        showDeleteAccount();
        return true;
    }

    private void updatePrivateChatOptions() {
        ResponseLogin login = store.getUserData();
        if (login != null) {
            boolean itemChecked = false;
            boolean itemVisible = false;
            // The switch is visible only when chat is enabled in the store, the menu type is not 2
            // and the config allows private chats, and its checked state then comes from the
            // profile. Otherwise it is hidden and unchecked, and with no login the view is not
            // touched.
            if (store.isChatEnabled() && login.getConfig().getMenuType() != 2 && login.getConfig().canCreatePrivateChats()) {
                itemChecked = profile.isPrivateChatEnabled();
                itemVisible = true;
            }
            view.showPrivateChatSwitch(itemVisible, itemChecked);
        }
    }

    private void updateAppLinks() {
        showAppLinkSteps();
        view.bindAppSettings();
    }

    private void updateReminderOptions() {
        // The labels are added in the fixed order FOREVER, AUTOMATIC, NEVER, giving positions 0, 1
        // and 2. store.getLoginReminder() is passed as the selected position in this list.
        ArrayList<String> options = new ArrayList<>();
        options.add(LocalizedStrings.get("FOREVER"));
        options.add(LocalizedStrings.get("AUTOMATIC"));
        options.add(LocalizedStrings.get("NEVER"));

        ResponseLogin login = store.getUserData();
        // The list is enabled only for a login whose menu type is not 2, and with no login it is
        // shown disabled.
        boolean listEnabled = login != null && login.getConfig().getMenuType() != 2;
        int selectedPosition = store.getLoginReminder();
        view.showLoginReminder(selectedPosition, options, listEnabled);
    }

    private boolean updateBlockedUsers() {
        ResponseLogin login = store.getUserData();
        // Visible only with a login whose config enables both interactive and profile features and
        // whose menu type is not 2. The result also feeds the security badge.
        boolean itemVisible = login != null && login.getConfig().isInteractiveEnabled() && login.getConfig().isProfileEnabled() && login.getConfig().getMenuType() != 2;
        view.setBlockedUsersVisible(itemVisible);
        return itemVisible;
    }

    private boolean updatePasswordExpiry() {
        // loginHelper decides from the stored user key whether a password change is needed. When
        // it is not, the label is hidden with empty text.
        boolean labelVisible = loginHelper.isPasswordChangeNeeded(store.getStoredUserKey());
        String label = "";
        if (labelVisible) {
            String dateStr = store.getUserAlias();
            // The value from getUserAlias is treated as a yyyy-MM-dd date. Only when it passes
            // isRecent is it rewritten as dd/MM/yyyy and filled into PASSWORD_EXPIRE_DATE.
            // Otherwise the label shows with empty text.
            if (isRecent(dateStr)) {
                String format = LocalizedStrings.get("PASSWORD_EXPIRE_DATE");
                label = AppUtils.fillPlaceholder(format, DateUtils.convertFormat(dateStr, "yyyy-MM-dd", "dd/MM/yyyy"));
            }
        }
        view.showTextState(labelVisible, label);
        return labelVisible;
    }

    private void updateClearCache() {
        view.bindClearCache();
    }

    private void showDeleteAccount() {
        // Uses the login captured in the constructor, and with no login or menu type 2 the text is
        // left unset. The two placeholders take the full name and then the company name.
        if (userData != null && userData.getConfig().getMenuType() != 2) {
            String format = LocalizedStrings.get("DELETE_ACCOUNT");
            view.showDeleteAccountText(AppUtils.fillTwoPlaceholders(format, userData.getFullName(), userData.getCompany().getName()));
        }
    }

    private void updateGallery() {
        ResponseLogin login = store.getUserData();
        // Gallery and multimedia share one rule: a login is present, interactive features are
        // enabled and the menu type is not 2.
        boolean listEnabled = login != null && login.getConfig().isInteractiveEnabled() && login.getConfig().getMenuType() != 2;
        view.setGalleryVisible(listEnabled);
    }

    private void updateFavourites() {
        ResponseLogin login = store.getUserData();
        // Unlike the other rows, favourites show when there is no login at all, and otherwise only
        // for menu type 1.
        boolean listEnabled = login == null || login.getConfig().getMenuType() == 1;
        view.setFavouritesVisible(listEnabled);
    }

    private boolean updateFingerprint() {
        boolean fingerprintAvailable = false;
        boolean switchChecked = false;
        // A new BiometricHelper is made on each call. When biometrics are unavailable, the switch
        // is reported as unavailable and unchecked whatever the stored preference.
        BiometricHelper biometricHelper = new BiometricHelper(view.getContext());

        if (biometricHelper.isAvailable()) {
            switchChecked = store.isFingerprintEnabled();
            fingerprintAvailable = true;
        }
        view.showFingerprintSwitch(fingerprintAvailable, switchChecked);

        return fingerprintAvailable;
    }

    private void updateHelp() {
        boolean helpVisible = !TextUtils.isEmpty("https://www.company.example");
        view.setHelpVisible(helpVisible);
    }

    private void updateContentHome() {
        ResponseLogin login = store.getUserData();
        if (login != null) {
            boolean itemVisible = false;
            // Visible only when the store grants feature access and the menu type is 1. No login
            // leaves the row untouched.
            if (store.canAccessFeature()) {
                itemVisible = login.getConfig().getMenuType() == 1;
            }
            view.setContentHomeVisible(itemVisible);
        }
    }

    private void showLegal() {
        view.showLegal();
    }

    private void updateDevMode() {
        ResponseLogin login = store.getUserData();
        if (login != null) {
            // The experiment flag for this login id is passed to setDevModeSwitchVisible
            // unchanged.
            boolean itemChecked = ServerExperiments.getInstace(view.getContext()).getModeYdev(login.getId());
            view.setDevModeSwitchVisible(itemChecked);
        }
    }

    private void updateMultimedia() {
        ResponseLogin login = store.getUserData();
        boolean listEnabled = login != null && login.getConfig().isInteractiveEnabled() && login.getConfig().getMenuType() != 2;
        view.setMultimediaVisible(listEnabled);
    }

    private void updateWhitelistItems() {
        boolean labelVisible = false;
        boolean subtextChecked = true;
        boolean dividerVisible = true;
        String title = LocalizedStrings.get("WHITELIST_SETTINGS");
        String format = view.getContext().getString(R.string.app_name);
        // The localized WHITELIST_SETTINGS text with the app name filled into its placeholder.
        String content = AppUtils.fillPlaceholder(title, format);

        ResponseLogin login = store.getUserData();
        // experiments is assigned in refreshSettings, so this must not run before that.
        if (login != null && experiments.getWhitelist(login.getId())) {
            labelVisible = true;
            String packageName = view.getActivity().getPackageName();
            PowerManager pm = (PowerManager) view.getActivity().getSystemService(Context.POWER_SERVICE);
            // With the whitelist experiment on, the row label shows. If the system already ignores
            // battery optimizations for this package, the subtext is unchecked and the divider
            // hidden. A null PowerManager keeps both at true.
            if (pm != null && pm.isIgnoringBatteryOptimizations(packageName)) {
                subtextChecked = false;
                dividerVisible = false;
            }
        }
        view.showBatteryOptimization(labelVisible, subtextChecked, dividerVisible, content);
    }

    private boolean updateChangePin() {
        // Requires a non-null profile, and the result also feeds the security badge.
        boolean itemVisible = profile.isStatusEnabled();
        view.setChangePinVisible(itemVisible);
        return itemVisible;
    }

    @Override
    public void openChangePassword() {
        Intent intent = loginHelper.changePasswordIntent();
        // When loginHelper returns no intent, nothing is started.
        if (intent != null) view.startIntent(intent);
    }

    @Override
    public void selectLanguage(int position) {
        // position indexes both parallel arrays, and a position outside them throws
        // ArrayIndexOutOfBoundsException.
        String languageKey = options.getValues()[position];
        String languageLabel = options.getLabels()[position];
        store.setLanguage(languageKey, languageLabel);
    }

    @Override
    public void updateUserSettings(boolean enabled) {
        store.updateUserSettings(enabled);
    }

    @Override
    public void saveUserSetting(int position) {
        store.saveLoginReminder(position);
    }

    @Override
    public void setFingerprintEnabled(boolean enabled) {
        store.setFingerprintEnabled(enabled);
    }

    @Override
    public void refreshSettings() {
        // Loads the data refreshAll depends on; with no profile kept, it is loaded first.
        profile = store.getUserProfile();
        // experiments and options are assigned before the branch, so they are set whether or not a
        // profile is already present.
        experiments = ServerExperiments.getInstace(view.getContext());
        options = store.getLanguageOptions();
        if (profile != null) {
            refreshAll();
        } else {
            store.loadUserProfile();
        }
    }

    @Override
    public void showMessage(String msg) {
        view.showMessage(msg);
    }

    @Override
    public Boolean isDebugViewsShown() {
        return store.isDebugViewsShown();
    }

    @Override
    public void setDebugViewsShown(boolean shown) {
        store.setDebugViewsShown(shown);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void showHostSelected(int position) {
        view.reportHostSelected(position);
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public ResponseLogin getUserData() {
        return store.getUserData();
    }

    @Override
    public void showException(HappyException e) {
        view.showFailure(e);
    }

    @Override
    public void loadDevMode() {
        store.loadYdevMode();
    }

    @Override
    public void switchToSession(ResponseLogin user) {
        // The id is saved and the login instance replaced before the restart is started.
        store.saveCurrentUserId(user.getId());
        // The picked login is the current one from here on, and the app starts again as its user.
        ResponseLogin.setInstance(SessionManager.getInstance(view.getContext()), user);
        new AppRestarter(view.getActivity()).restart();
    }

    @Override
    public void logOffSession(ResponseLogin result) {
        store.logOff(result);
        // Rebuilds the account rows and the delete-account text after the store logs the account
        // off.
        loadSessions();
    }

    @Override
    public void deleteAccountWithContent() {
        store.deleteAccount(1);
    }

    @Override
    public void enableDevModeWithCode(String code) {
        ResponseLogin login = store.getUserData();
        if (login != null) {
            // The code must equal the login's company id. A match turns dev mode on in the store,
            // and a mismatch unchecks the switch and shows the INCORRECT_CODE error. With no login
            // nothing happens.
            if (login.getCompany().getId().equals(code)) {
                store.setYdevMode(true);
            } else {
                setDevModeChecked(false);
                view.showErrorDialog(LocalizedStrings.get("ERROR"), LocalizedStrings.get("INCORRECT_CODE"));
            }
        }
    }

    @Override
    public void clearCache() {
        // Stored data and the in-memory image cache are cleared on the calling thread. The disk
        // cache is cleared on a new thread, so the caller does not wait for it.
        store.clearStoredData();
        ImageLoader.get(view.getContext()).clearMemory();
        new Thread(this::clearDiskCache).start();
    }

    @Override
    public void deleteAccountOnly() {
        store.deleteAccount(0);
    }

    @Override
    public void showAppLinkSteps() {
        // API level 31 and above get the POST_API_31 text. A device on API 30, for example, gets
        // the PRE_API_31 text.
        if (Build.VERSION.SDK_INT >= 31) {
            String message = LocalizedStrings.get("APP_LINK_STEPS_POST_API_31");
            view.showNotice(message);
        } else {
            String message = LocalizedStrings.get("APP_LINK_STEPS_PRE_API_31");
            view.showNotice(message);
        }
    }

    @Override
    public void openSandbox() {
        Intent intent = new Intent(view.getContext(), SandboxActivity.class);
        view.startIntent(intent);
    }

    @Override
    public void showLanguageLoaded(String languageLabel) {
        view.showLanguageLoaded(languageLabel);
    }

    @Override
    public void setHost(String host, int position) {
        store.setHost(host, position);
    }

    @Override
    public void resetSession() {
        store.resetSession();
    }

    @Override
    public void setDevModeChecked(boolean checked) {
        // Dev logging is enabled only when checked, and unchecking changes only the switch.
        if (checked) {
            store.enableDevLog();
        }
        view.setDevModeSwitchChecked(checked);
    }

    @Override
    public void refreshReminderOptions() {
        updateReminderOptions();
    }

    /**
     * labels[i] is the display text for values[i]. The constructor neither copies nor
     * length-checks the arrays, and the getters return them as given.
     */
    public static class Options {
        private final String[] labels;
        private final String[] values;

        public Options(String[] labels, String[] values) {
            this.labels = labels;
            this.values = values;
        }

        public String[] getValues() {
            return values;
        }

        public String[] getLabels() {
            return labels;
        }
    }
}
