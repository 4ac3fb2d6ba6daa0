package app.login.callback;

import authflow.LoginAuthRequest;

import app.login2.GoogleLoginPresenter;
import app.login2.GoogleLoginView;

/**
 * A main screen's part in logging in again: single sign-on (Google, OpenID) and the session
 * screens' results.
 */
public interface LoginCallback {

    GoogleLoginView getGoogleLoginView();

    void setGoogleLoginPresenter(GoogleLoginPresenter presenter);

    void startOpenIdLogin(LoginAuthRequest request);

    void onSessionStart();

    /** RESULT_OK or 7000 restart the session. */
    void onSessionResult(int resultCode);

    void onStartFlow();
}
