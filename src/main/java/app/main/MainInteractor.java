/*
 * Declares the data and network side of the main screen: login requests, alert and whatsup
 * fetches, push token upkeep, and reads and writes of cached user state. An implementation gets
 * its presenter through attachPresenter and reports async results back to it, so that call must
 * come before any request.
 */
package app.main;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;

import db.Credentials;

public interface MainInteractor {
    void requestBasicLogin();

    ResponseNotifications getAlerts();

    void refreshSettings();

    ResponseLogin storeLogin(ResponseLogin loginData, String sessionToken);

    void clearCache();

    ResponseLogin getUserData();

    void setLoginPending(boolean pending);

    void requestClientLogin(Credentials credentials, int menuType);

    void requestWhatsup(boolean isBiometric);

    void refreshPushToken();

    void requestAlerts(boolean force);

    String getPasswordExpiration();

    void setPasswordExpiration(String date);

    void requestPublicLogin();

    String getStoredUserKey();

    void saveSessionId(String sessionId);

    /**
     * Reads the same flag that setLoginPending writes.
     */
    boolean isLoginPending();

    boolean isIntentConsumed();

    void attachPresenter(MainPresenter presenter);

    boolean shouldCleanCache();

    void clearClientCredentials();

    boolean isPushSettingsDone();

    void clearPushSettings();

    void setPushEnabled(boolean enabled);

    boolean isFingerprintEnabled();
}
