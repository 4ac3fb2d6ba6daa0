package app.settings;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

import java.util.ArrayList;

/**
 * Operations the settings screen asks of its presenter. attachView is expected before methods that
 * touch the view.
 */
public interface SettingsPresenterApi {
    void attachView(SettingsView view);

    Boolean isDebugViewsShown();

    String getHost2();

    void loadYdevMode();

    void enableOption();

    /**
     * Returns "" when no user is stored.
     */
    String getUserAlias();

    void updateUserSettings(boolean enabled);

    void showConfirmDialog(String title, String message);

    void saveLanguageKey(String key);

    ArrayList getStoredAccounts();

    void onLoginSuccess(ResponseLogin resp);

    void resetSession();

    void clearStoredData();

    void setPushEnabled(boolean enabled);

    void uploadYdevLogs();

    boolean isFingerprintEnabled();

    void setFingerprintEnabled(boolean enabled);

    ResponseLogin getUserData();

    void setRemoteFlag(boolean enabled);

    void sendDeviceCode(int code);

    /**
     * True when no user is stored.
     */
    boolean canAccessFeature();

    ResponseProfile getUserProfile();

    /** Loads the user's own profile and keeps it; the view shows the settings again with it. */
    void loadUserProfile();

    boolean isChatEnabled2();

    void saveUserIntSetting(int value);

    String getStoredUserKey();

    SettingsPresenter2.Options getLanguageOptions();

    String getStoredSession();

    String translateLanguage(String key);

    /**
     * Falls back to 1 when no user is stored or the stored value is not an integer.
     */
    int getLoginAttempts();

    /**
     * errorMessage is shown as a status code without waiting for the update.
     */
    void updateLanguage(String key, int errorMessage);
}
