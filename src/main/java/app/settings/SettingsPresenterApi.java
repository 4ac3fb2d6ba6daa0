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

    String getHost();

    void loadYdevMode();

    void enableDevLog();

    /**
     * Returns "" when no user is stored.
     */
    String getUserAlias();

    void updateUserSettings(boolean enabled);

    void setLanguage(String languageKey, String languageLabel);

    void saveCurrentUserId(String userId);

    ArrayList getStoredAccounts();

    void logOff(ResponseLogin session);

    void resetSession();

    void clearStoredData();

    void setYdevMode(boolean enabled);

    void uploadYdevLogs();

    boolean isFingerprintEnabled();

    void setFingerprintEnabled(boolean enabled);

    ResponseLogin getUserData();

    void setDebugViewsShown(boolean shown);

    void deleteAccount(int type);

    /**
     * True when no user is stored.
     */
    boolean canAccessFeature();

    ResponseProfile getUserProfile();

    /** Loads the user's own profile and keeps it; the view shows the settings again with it. */
    void loadUserProfile();

    boolean isChatEnabled();

    void saveLoginReminder(int position);

    String getStoredUserKey();

    SettingsPresenter2.Options getLanguageOptions();

    String getStoredLanguage();

    String translateLanguage(String key);

    /**
     * Falls back to 1 when no user is stored or the stored value is not an integer.
     */
    int getLoginReminder();

    /**
     * position is shown as the picked host without waiting for the update.
     */
    void setHost(String host, int position);
}
