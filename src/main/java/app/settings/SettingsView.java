/*
 * Methods the settings presenter uses to drive the screen, alongside user actions the screen
 * itself exposes. The presenter calls getActivity, setDevModeChecked, finishLoading,
 * showException, refreshSettings, showHostSelected and showLanguageLoaded, several of them from
 * main-thread posts after background work.
 */
package app.settings;

import android.app.Activity;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface SettingsView {
    Activity getActivity();

    ResponseLogin getUserData();

    /**
     * Checks or unchecks the developer-mode option; checking it also starts the developer log.
     */
    void setDevModeChecked(boolean checked);

    /**
     * The presenter calls this both when a settings update succeeds and when it fails, so the
     * loading state ends on either outcome.
     */
    void finishLoading();

    void showException(HappyException exception);

    void setFingerprintEnabled(boolean enabled);

    /**
     * The presenter calls this after a profile with OK status has been stored, so the screen can
     * rebuild from it.
     */
    void refreshSettings();

    /**
     * This receives the position given to the presenter's setHost, posted before the host update
     * has finished.
     */
    void showHostSelected(int position);

    void showAppLinkSteps();

    void saveUserSetting(int position);

    void updateUserSettings(boolean enabled);

    void selectLanguage(int position);

    void setDebugViewsShown(boolean shown);

    void showMessage(String message);

    Boolean isDebugViewsShown();

    void openChangePassword();

    void switchToSession(ResponseLogin session);

    void logOffSession(ResponseLogin session);

    void deleteAccountWithContent();

    void enableDevModeWithCode(String code);

    void openSandbox();

    void loadDevMode();

    void deleteAccountOnly();

    void clearCache();

    void showLanguageLoaded(String languageLabel);

    void setHost(String host, int position);

    void resetSession();

    void refreshReminderOptions();
}
