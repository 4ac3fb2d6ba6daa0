package login;

import android.net.Uri;
import android.os.Bundle;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import contract.LogoutType;

import db.ClientAccount;

import events.EventType2;

import home.LaunchTarget;

import q5.h_2;

import share.ShareContent;

/**
 * Presenter callbacks; LoginViewPresenter implements this and registers itself with the model on
 * construction.
 */
public interface LoginPresenter {

    void onStart();

    /**
     * The type string is parsed with Integer.parseInt, so a non-numeric type throws
     * NumberFormatException.
     */
    void handleNotificationType(String type, String schemeSpecificPart, String action);

    void onClientCode(ClientAccount clientAccount);

    void openCompanyArea(CompanyArea area2, boolean b, boolean b2, int position);

    void onAccountChanged();

    void checkExperiments(boolean loginRequested);

    void onMessageSaved(ClientAccount clientAccount);

    void openDrawer();

    ResponseWhatsup getWhatsup();

    void onStartSync();

    void onDeepLinkClient(String clientApi, String clientId, String deepLinkUri);

    void onRefresh();

    void onUserLoaded();

    void onWhatsupLoaded(ResponseWhatsup response, boolean b);

    void onNotificationsLoaded(ResponseNotifications notifs, boolean badge, String li);

    void onClientSaved(ClientAccount clientAccount, int clientId);

    void setWhatsup(ResponseWhatsup response);

    void errorService(HappyException e);

    void onLoginError();

    void finishLoading();

    /**
     * Returns true after LOGIN_FINISH; for any other event it returns suggestVisible unchanged.
     */
    boolean onLoginEvent(EventType2 event, boolean suggestVisible);

    ResponseLogin getUserData();

    /**
     * The second argument is compared with the third; nothing is merged or shown when they are
     * equal.
     */
    void onLoginResult(ResponseLogin mergedLogin, String response, String pendingPassword);

    void onTokenReceived(String token);

    void onLoginCleared();

    void onSessionInvalid();

    void onPasswordSaved(String pendingPassword);

    void readArguments(Bundle arguments, Uri data, String action);

    String getSessionTokenValue();

    String getSelectedId();

    void onWhatsupConsumed();

    /**
     * The login must be non-null, since its id and full name are read without a check.
     */
    void onAccountSwitched(ResponseLogin b, LogoutType logoutType);

    void onResume();

    void onMessageStatus(ClientAccount clientAccount, int statusOpen);

    void onStop();

    void onSuggestClosed();

    void onLoginStart();

    void onUserChanged(String li, String pass);

    void onGoogleSignIn(h_2 completedTask);

    void onSessionStart();

    /**
     * Returns null when the current selection already matches the computed target.
     */
    LaunchTarget getLaunchTarget();

    void onNotificationTap(ShareContent postNotification);

    void onAccountChangedLogin(ResponseLogin response);
}
