/*
 * Declares the main screen's coordinator, which sits between the view and the interactor. The
 * interactor's async results arrive through onWhatsupLoaded, onAlertsLoaded and onLoginSuccess.
 * The view drives start, onResume, handleIntent and the login entry points. handleIntent should
 * run before start, because in the implementation shown start reads the intent state that
 * handleIntent records.
 */
package app.main;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import db.Credentials;

import events.EventType;

public interface MainPresenter {
    void loginWithBasic();

    void onWhatsupLoaded(ResponseWhatsup whatsupData, boolean isBiometric);

    void onAlertsLoaded(ResponseNotifications alerts, boolean forceRefresh, String previousAlerts);

    void loginAsClient(Credentials credentials, int menuType);

    void setWhatsup(ResponseWhatsup whatsupData);

    void errorService(HappyException exception);

    void resetPushSettings();

    void finishLoading();

    /**
     * Returns whether the caller should wait; the implementation forces true for LOGIN_FINISH and
     * passes the flag through for any other event.
     */
    boolean onLoginEvent(EventType event, boolean failed);

    ResponseLogin getUserData();

    void onLoginSuccess(ResponseLogin loginData, String sessionToken, String previousSessionToken);

    void saveToken(String sessionToken);

    void logout();

    void resetLoginFlag();

    void setToken(String token);

    void handleIntent(Bundle extras, Uri linkUri, String action);

    boolean hasTab(int tabType);

    void resetWhatsupFlag();

    boolean hasMenuTypeTwo();

    void savePasswordExpiration();

    void openMain();

    void loadAlerts();

    void start();

    void forceAlertsRefresh();

    void onResume();

    void loginWithPublic();
}
