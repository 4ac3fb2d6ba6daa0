/*
 * Callback and action contract for the login screen, implemented by LoginViewPresenter. The screen
 * hands over its launch extras, data and action through handleIntent, which should come before
 * loadData so the launch flags count. User actions such as sign-in, deep links, logout and area
 * opening arrive here. Model results come back through methods such as onLoginResult,
 * onWhatsupLoaded and onNotificationsLoaded, which update presenter state and then the LoginView.
 */
package login;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseNotifications;
import com.valtevel.brasarex.dto.response.ResponseWhatsup;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import logout.LogoutType;

import db.Credentials;

import events.EventType;

import app.profile.AreaRequest;

import com.google.android.gms.tasks.Task;

import share.ShareContent;

public interface LoginPresenter {

    void onStart();

    void handleNotificationType(String type, String schemeSpecificPart, String action);

    void loginWithOpenId(Credentials clientAccount);

    void openCompanyArea(CompanyArea area2, boolean b, boolean b2, int position);

    void restartSession();

    void checkExperiments(boolean loginRequested);

    void loginWithCredentials(Credentials clientAccount);

    void openDrawer();

    ResponseWhatsup getWhatsup();

    void cleanCache();

    void handleDeepLink(String clientApi, String clientId, String deepLinkUri);

    void refresh();

    void loadData();

    void onWhatsupLoaded(ResponseWhatsup response, boolean b);

    void onNotificationsLoaded(ResponseNotifications notifs, boolean badge, String li);

    void onClientSaved(Credentials clientAccount, int clientId);

    void setWhatsup(ResponseWhatsup response);

    void errorService(HappyException e);

    void onLoginError();

    void finishLoading();

    /**
     * Returns whether the register suggestion counts as visible; the implementation returns true
     * after LOGIN_FINISH and otherwise passes the given value back unchanged.
     */
    boolean onLoginEvent(EventType event, boolean suggestVisible);

    ResponseLogin getUserData();

    void onLoginResult(ResponseLogin mergedLogin, String response, String pendingPassword);

    void onTokenReceived(String token);

    void onLogout();

    void onSessionInvalid();

    void onPasswordSaved(String pendingPassword);

    void handleIntent(Bundle arguments, Uri data, String action);

    String getCurrentAreaId();

    String getSelectedId();

    void onSyncComplete();

    void logout(ResponseLogin b, LogoutType logoutType);

    void ignorePassword();

    void onMessageStatus(Credentials clientAccount, int statusOpen);

    void renewPassword();

    void onSuggestClosed();

    void checkSession();

    void sync();

    void onUserChanged(String li, String pass);

    void handleSignIn(Task<GoogleSignInAccount> completedTask);

    void onSessionStart();

    /**
     * In the implementation a null result means the selected area already matches the default
     * target, or a single-section company has no areas at all.
     */
    AreaRequest getLaunchTarget();

    void openSharedContent(ShareContent postNotification);

    void confirmUserChange(ResponseLogin response);
}
