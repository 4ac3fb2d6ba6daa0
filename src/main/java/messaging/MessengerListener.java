/*
 * Most methods take no arguments and return nothing. The login methods work both ways: setters
 * take a presenter or an auth request, and getters return a view or a callback. onLogoutType
 * carries a ResponseLogin with its LogoutType, and both working-hours methods take a
 * ResponseWorkingHoursStatus.
 */
package messaging;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;

import app.login2.GoogleLoginPresenter;
import app.login2.GoogleLoginView;
import authflow.LoginAuthRequest;
import logout.LogoutType;
import app.login.callback.LoginCallback;

/**
 * What the conversations screen offers the parts it hosts: reloads, login hand-offs, sharing and
 * working-hours updates.
 */
public interface MessengerListener {
    void reloadData();

    void reloadConversations();

    void refreshData();

    void refreshNavigation();

    void onTabsUpdated();

    void onProfileUpdated();

    void onShareRequested(String title, String contentUrl, String text);

    GoogleLoginView getGoogleLoginView();

    void setGoogleLoginPresenter(GoogleLoginPresenter presenter);

    void onLoginAuthRequest(LoginAuthRequest request);

    LoginCallback getLoginCallback();

    void onLogoutType(ResponseLogin login, LogoutType type);

    void updateWorkingHours(ResponseWorkingHoursStatus status);

    void updateWorkingHoursStatus(ResponseWorkingHoursStatus status);
}
