/*
 * Backs the settings screen by reading the stored login, per-user preferences and app
 * configuration, and by carrying out the changes the screen asks for. Reads run synchronously and
 * reload the login from storage on every call. Configuration changes go through use cases on a
 * BackgroundExecutor, and where the screen must show the result they post back through a
 * MainThreadExecutor. Network updates for settings, account deletion and the profile are sent
 * through the request classes with this object as the callback, and their results reach the
 * attached view. attachView must be called before any method that touches the view, since several
 * of them use it without a null check.
 */
package app.settings;

import analytics.AppPreferences;

import android.content.Context;

import session.CacheKeys;
import session.SessionManager;

import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.melnenix.obbetor.domain.YdevJavaHelper;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Language;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import devices.ResetSessionUseCase;
import dialogs.ConfirmDialog;
import errors.ErrorMapper;
import executors.BackgroundExecutor;
import executors.MainThreadExecutor;
import logout.LogoutHelper;
import logout.LogoutType;
import requests.AccountRequest;
import requests.ProfileRequest;
import requests.SettingsRequest;
import usecase.SetCurrentLanguage;
import usecase.SetDynamicHost;
import usecase.SetShowDebugViews;
import usecase.SetYdevMode;
import app.util.ApiUrls;
import util.AppInfo;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.Logger2;
import app.util.LocalizedStrings;
import util.SuspendRunner;
import app.callback.ErrorInfo;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

public class SettingsPresenter implements SettingsPresenterApi, SettingsRequest.Callback, AccountRequest.Callback,
        ProfileRequest.Callback {

    private final Context context;
    private SettingsView view;
    private final SessionManager prefs;
    /**
     * Built once in the constructor, so a resource language change later does not refresh the
     * display names.
     */
    private final HashMap languageMap;

    public SettingsPresenter(Context context) {
        this.context = context;
        prefs = SessionManager.getInstance(context);
        languageMap = buildLanguageMap();
    }

    // Maps each language key to its display name from the resource arrays.
    private HashMap buildLanguageMap() {
        HashMap map = new HashMap();
        Context ctx = this.context;
        // With no context the map stays empty, and translateLanguage then returns "" for every
        // key.
        if (ctx == null) return map;

        String[] keys = ctx.getResources().getStringArray(R.array.language_keys);
        String[] values = this.context.getResources().getStringArray(R.array.language_titles);

        // The loop is driven by the titles array, so the keys array must be at least as long and
        // aligned index by index with it; otherwise keys[i] throws.
        for (int i = 0; i < values.length; i++) {
            map.put(keys[i], values[i]);
        }
        return map;
    }

    @Override
    public void attachView(SettingsView view) {
        this.view = view;
    }

    @Override
    public Boolean isDebugViewsShown() {
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        return config.getShowDebugViews();
    }

    @Override
    public String getHost() {
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        return config.getHost();
    }

    @Override
    public void loadYdevMode() {
        // The config read runs on the background executor, and only the resulting boolean is
        // posted to the main thread for the view.
        final MainThreadExecutor handler = new MainThreadExecutor();
        final BackgroundExecutor loader = new BackgroundExecutor();
        final ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        loader.execute(() -> {
            boolean ydevMode = config.getYdevMode();
            handler.execute(() -> showDevModeChecked(ydevMode));
        });
    }

    @Override
    public String getUserAlias() {
        ResponseLogin user = getUserData();
        // The returned value is the login's password-expiration field, or an empty string when no
        // login is stored.
        return (user == null) ? "" : user.getPasswordExpiration();
    }

    @Override
    public void updateUserSettings(final boolean enabled) {
        ResponseLogin user = getUserData();
        // With no stored login nothing is sent and no loading message is shown.
        if (user == null) return;

        String url = ApiUrls.settingsUrl(
            user.getSessionId(),
            enabled,
            DeviceInfo.getAppVersion(context),
            DeviceInfo.getDeviceModel(context)
        );

        // The message is shown before the request starts; either onUpdated or failureCall later
        // ends the loading state through finishLoading.
        SettingsView activeView = this.view;
        if (activeView != null) {
            activeView.showMessage(
                LocalizedStrings.get("UPDATING")
            );
        }

        SettingsRequest.call(url, this);
    }

    @Override
    public void setLanguage(final String languageKey, final String languageLabel) {
        // The in-memory strings switch language before the use case persists the key, so texts
        // built afterwards already use the new language.
        LocalizedStrings.setLanguage(languageKey);
        SuspendRunner.run(c -> ((SetCurrentLanguage) KoinJavaComponent.get(SetCurrentLanguage.class)).invoke(languageKey, c));
        // The dialog's confirm action forwards languageLabel to the view once the texts are loaded.
        new ConfirmDialog(context.getApplicationContext()).show(() -> showLanguageLoaded(languageLabel), true, languageKey);
    }

    @Override
    public void saveCurrentUserId(String userId) {
        prefs.putString(CacheKeys.currentUserKey(), userId);
    }

    @Override
    public ArrayList getStoredAccounts() {
        String stored = prefs.getString(CacheKeys.accounts());
        return prefs.toAccountList(stored);
    }

    @Override
    public void logOff(ResponseLogin session) {
        // The logout runs first, and only then is the session's id recorded as the last user.
        new LogoutHelper(view.getActivity(), session)
            .logout(true, LogoutType.NORMAL);
        prefs.setLastUser(session.getId());
    }

    @Override
    public void resetSession() {
        BackgroundExecutor loader = new BackgroundExecutor();
        ResetSessionUseCase invoke = KoinJavaComponent.get(ResetSessionUseCase.class);
        loader.execute(() -> SuspendRunner.run(completion -> {
            // The device id, version and OS are read inside the background task, not on the
            // calling thread.
            String deviceId = AppInfo.getDeviceId();
            String version = AppInfo.getVersion();
            String os = AppInfo.getOs();
            return invoke.invoke(deviceId, version, os, completion);
        }));
    }

    @Override
    public void clearStoredData() {
        prefs.clear();
    }

    @Override
    public void setYdevMode(boolean enabled) {
        MainThreadExecutor uiThread = new MainThreadExecutor();
        BackgroundExecutor loader = new BackgroundExecutor();
        SetYdevMode invoke = KoinJavaComponent.get(SetYdevMode.class);
        loader.execute(() -> {
            // The developer-mode state is posted only after SuspendRunner.run returns on the
            // background thread.
            SuspendRunner.run(completion -> invoke.invoke(enabled, completion));
            // The view is set to the requested value, not to a value read back from configuration.
            uiThread.execute(() -> showDevMode(enabled));
        });
    }

    private void showDevMode(boolean enabled) {
        view.setDevModeChecked(enabled);
    }

    @Override
    public void uploadYdevLogs() {
        BackgroundExecutor loader = new BackgroundExecutor();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onError(ErrorInfo error) {
                new MainThreadExecutor().execute(() -> showError(error));
            }

            private void showError(ErrorInfo error) {
                // On error the developer-mode option stays checked, and the mapped exception is shown.
                view.setDevModeChecked(true);
                view.showException(ErrorMapper.map(error));
            }

            @Override
            public void onSuccess() {
                // On success the developer-mode option is unchecked on the main thread.
                new MainThreadExecutor().execute(() -> hideLoading());
            }

            private void hideLoading() {
                view.setDevModeChecked(false);
            }
        };
        // The upload runs on the background thread, and the callback is invoked from it, so both
        // callback branches hop to the main thread before touching the view.
        loader.execute(() -> sendYdevLogs(callback));
    }

    private void sendYdevLogs(ResultCallback callback) {
        YdevJavaHelper helper = KoinJavaComponent.get(YdevJavaHelper.class);
        helper.sendYdevLogs(callback);
    }

    @Override
    public void failureCall(HappyException exception) {
        // A null view is tolerated here, so a failure that arrives after the screen has gone is
        // ignored.
        SettingsView activeView = this.view;
        if (activeView != null) {
            activeView.finishLoading();
        }
    }

    @Override
    public void setHost(final String host, final int position) {
        BackgroundExecutor loader = new BackgroundExecutor();
        SetDynamicHost invoke = KoinJavaComponent.get(SetDynamicHost.class);
        // The host update and the status-code display are independent: the code is posted at
        // once, without waiting for the update to finish.
        loader.execute(() -> SuspendRunner.run(completion -> invoke.invoke(host, completion)));
        new MainThreadExecutor().execute(() -> showHostSelected(position));
    }

    private void showHostSelected(int position) {
        // The view is used without a null check, so attachView must have run before setHost posts
        // this.
        view.showHostSelected(position);
    }

    @Override
    public boolean isFingerprintEnabled() {
        ResponseLogin user = getUserData();
        // The flag is stored per user; for example, user id 42 reads the key "USE_FINGERPRINT_42".
        // With no login the result is false without reading preferences.
        return (user != null) &&
            AppPreferences.getBoolean(
                "USE_FINGERPRINT_" + user.getId()
            );
    }

    @Override
    public void setFingerprintEnabled(final boolean enabled) {
        ResponseLogin user = getUserData();
        // With no login the choice is dropped, because there is no user id to build the key from.
        if (user == null) return;

        AppPreferences.putBoolean(
            "USE_FINGERPRINT_" + user.getId(),
            enabled
        );
    }

    @Override
    public ResponseLogin getUserData() {
        // The login is loaded from storage on each call, so every method sees the latest stored
        // session.
        return ResponseLogin.loadInstance(context);
    }

    @Override
    public void onUpdated() {
        SettingsView activeView = this.view;
        if (activeView != null) {
            activeView.finishLoading();
        }
    }

    @Override
    public void setDebugViewsShown(boolean shown) {
        BackgroundExecutor work = new BackgroundExecutor();
        SetShowDebugViews setShowDebugViews = KoinJavaComponent.get(SetShowDebugViews.class);
        // This is fire-and-forget: nothing is posted back to the view when the use case finishes.
        work.execute(() -> SuspendRunner.run(completion -> setShowDebugViews.invoke(shown, completion)));
    }

    @Override
    public void deleteAccount(int type) {
        ResponseLogin user = getUserData();
        if (user == null) return;

        String url = ApiUrls.accountUrl(
            user.getSessionId(),
            type,
            DeviceInfo.getAppVersion(context),
            DeviceInfo.getDeviceModel(context)
        );
        // The result comes back through this object's callback, where an OK status triggers the
        // account-deletion logout.
        AccountRequest.call(url, this);
    }

    @Override
    public boolean canAccessFeature() {
        ResponseLogin user = getUserData();
        // This returns true when no login is stored, and otherwise only when the login has
        // multiple sections.
        return (user == null) || user.hasMultipleSections();
    }

    @Override
    public ResponseProfile getUserProfile() {
        ResponseLogin user = getUserData();
        if (user == null) return null;

        String stored = prefs.getProfile(user.getId());
        try {
            return JsonParser.parseProfile(stored);
        } catch (HappyException e) {
            // A stored profile that fails to parse is treated the same as no stored profile and
            // yields null.
            return null;
        }
    }

    /** The own profile, as ProfileDocumentsInteractor loads it when none is kept. */
    @Override
    public void loadUserProfile() {
        ResponseLogin user = getUserData();
        if (user == null) return;

        String url = ApiUrls.profileUrl(user.getId(), user.getSessionId(), DeviceInfo.getDeviceId(context),
            DeviceInfo.getLanguage(context));
        ProfileRequest.execute(url, this);
    }

    @Override
    public void onProfileReceived(ResponseProfile profile, String json) {
        ResponseLogin user = getUserData();
        // Only a profile with OK status is kept, and the raw JSON is stored as received rather
        // than re-serialised; any other response leaves the stored profile and the view untouched.
        if (user != null && profile != null && profile.isStatusOk()) {
            prefs.putString(CacheKeys.profileKey(user.getId()), json);
            if (view != null) {
                view.refreshSettings();
            }
        }
    }

    @Override
    public boolean isChatEnabled() {
        ResponseLogin user = getUserData();
        return (user != null) && user.getConfig().isChatEnabled();
    }

    @Override
    public void saveLoginReminder(int position) {
        ResponseLogin user = getUserData();
        if (user == null) return;

        String key = CacheKeys.loginReminderKey(user.getId());
        // The position is stored as text, and getLoginReminder parses it back into a number.
        prefs.putString(key, String.valueOf(position));
    }

    @Override
    public String getStoredUserKey() {
        ResponseLogin user = getUserData();
        // This returns an empty string when no login is stored; otherwise it returns whatever
        // prefs holds under the user's client-code key.
        return (user == null)
            ? ""
            : prefs.getString(
                CacheKeys.clientCodeKey(user.getId())
            );
    }

    @Override
    public SettingsPresenter2.Options getLanguageOptions() {
        ArrayList displays = new ArrayList();
        ArrayList keys = new ArrayList();

        ResponseLogin user = getUserData();
        if (user != null) {
            ArrayList<Language> languages = user.getCompany().getLanguages();
            // Keys and display names are appended at the same index, so keyArr[i] is the key for
            // displayArr[i]; a key missing from languageMap gets "" as its display name.
            for (int i = 0; i < languages.size(); i++) {
                keys.add(languages.get(i).getKey());
                displays.add(translateLanguage(languages.get(i).getKey()));
            }
        }

        // With no login both arrays are empty, not null.
        String[] displayArr = (String[]) displays.toArray(new String[0]);
        String[] keyArr = (String[]) keys.toArray(new String[0]);
        return new SettingsPresenter2.Options(displayArr, keyArr);
    }

    @Override
    public String getStoredLanguage() {
        return prefs.getString(CacheKeys.languageKey());
    }

    @Override
    public String translateLanguage(String key) {
        // A key absent from the resource arrays maps to an empty string rather than null.
        String name = (String) languageMap.get(key);
        return (name != null) ? name : "";
    }

    @Override
    public int getLoginReminder() {
        ResponseLogin user = getUserData();
        // With no login this starts from "1". With a login, a stored "3" yields 3, while a missing
        // or non-numeric value makes parseInt throw and falls back to 1.
        String raw = (user == null)
            ? "1"
            : prefs.getString(
                CacheKeys.loginReminderKey(user.getId())
            );
        try {
            return Integer.parseInt(raw);
        } catch (Exception e) {
            return 1;
        }
    }

    private void showDevModeChecked(boolean checked) {
        // Boolean.TRUE.equals boxes the primitive, so this is true exactly when checked is true.
        view.setDevModeChecked(
            Boolean.TRUE.equals(checked)
        );
    }

    @Override
    public void onResponse(BaseDto response) {
        // Only an OK status logs out, using false and DELETE_ACCOUNT where logOff uses true and
        // NORMAL; any other status does nothing here, and getActivity is called on a view that
        // must be attached.
        if (response.isStatusOk()) {
            new LogoutHelper(
                view.getActivity()
            ).logout(false, LogoutType.DELETE_ACCOUNT);
        }
    }

    /** The ydev switch was turned on: the developer log starts. */
    @Override
    public void enableDevLog() {
        // Only the logger is switched; no configuration or view state changes here.
        Logger2.enableDevMode();
    }

    private void showLanguageLoaded(final String languageLabel) {
        // This runs when the language dialog's confirm action fires, and the view must still be
        // attached then.
        view.showLanguageLoaded(languageLabel);
    }

}
